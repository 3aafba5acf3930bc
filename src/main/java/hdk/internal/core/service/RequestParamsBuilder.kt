/*
 * Builds the query params sent with SDK requests: app key, SDK version code, platform and the
 * user's identify and nickName, with null user values sent as empty strings.
 */
package hdk.internal.core.service

import android.content.Context
import com.pelterel.sdk.Hdk

/** The params every SDK request sends. */
class RequestParamsBuilder {
    companion object {
        @JvmField
        val instance = RequestParamsBuilder()
    }

    fun build(context: Context, appKey: String, identify: String?, nickName: String?): Map<String, String> = hashMapOf(
        "app_key" to appKey, "sdk_version" to Hdk.getVersionCode().toString(), "platform" to "Android", "imei" to "",
        "identify" to (identify ?: ""), "nickName" to (nickName ?: ""))
}
