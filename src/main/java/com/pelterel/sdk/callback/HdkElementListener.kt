package com.pelterel.sdk.callback

import android.view.View

/** Hears the native view that Hdk.loadElement built, or why it could not. */
interface HdkElementListener {
    fun onSuccess(view: View)

    /**
     * code is the server's answer code, or -1 when the request failed or the answer had no list.
     */
    fun onError(code: Int, message: String)
}
