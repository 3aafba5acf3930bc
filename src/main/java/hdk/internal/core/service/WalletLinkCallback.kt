/*
 * Opens the "link" of a successful answer in HdkWebActivity as a new task. Failures are only
 * logged, and only in debug mode.
 */
package hdk.internal.core.service

import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.pelterel.sdk.plate.HdkWebActivity
import hdk.internal.core.network.RequestClient

/** Opens the wallet link of the walletLink answer in the SDK's web page. */
class WalletLinkCallback(private val sdkManager: SdkManager) : RequestClient.Callback {
    override fun onSuccess(data: JSONObject) {
        // Until SdkManager.init has stored a context, there is nothing to start from, so the
        // answer is dropped.
        val context = sdkManager.appContext ?: return
        context.startActivity(Intent(context, HdkWebActivity::class.java).putExtra("url", data.getString("link")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onFailure(code: Int, message: String) {
        if (sdkManager.debug) Log.e("示例变现 SDK", "errorCode : $code, message : $message")
    }
}
