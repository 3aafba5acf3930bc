package hdk.internal.core.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.pelterel.sdk.Hdk
import com.pelterel.sdk.entry.HdkAgentInfo
import com.pelterel.sdk.entry.HomePageDataBean
import com.pelterel.sdk.plate.HdkWebActivity
import hdk.internal.core.agent.AgentInfoStore
import hdk.internal.core.network.RequestClient

/** How the home pages are shown (nothing is configured yet). */
class PageConfig

/** The SDK's state: its key, context, server, init answer and debug flag. */
class SdkManager private constructor() {
    companion object {
        private val INSTANCE = SdkManager()

        @JvmStatic
        fun getInstance(): SdkManager = INSTANCE
    }

    var homePageData: HomePageDataBean? = null
    var initialized = false
    var pageConfig: PageConfig? = null
    var debug = false
    var appKey: String? = null
    var appContext: Context? = null
    private val waitingForHomeData = ArrayList<(HomePageDataBean) -> Unit>()

    /** The SDK server; the system property hdk.host replaces it. */
    val hostUrl: String
        get() = System.getProperty("hdk.host") ?: "https://sdk.example/"

    fun init(context: Context, appKey: String?, callBack: Hdk.InitCallback?) {
        // Only the application context is kept, so no activity is held.
        appContext = context.applicationContext
        this.appKey = appKey
        // The state of any earlier init is reset before the key is checked.
        initialized = false
        homePageData = null
        if (appKey.isNullOrEmpty()) {
            if (debug) Log.e("示例变现 SDK", "errorCode : 405, message : app_key 为空")
            // An empty key fails at once with 405, and pages that were waiting are dropped.
            waitingForHomeData.clear()
            callBack?.onResult(405, "app_key 为空")
            return
        }
        // Set before the answer comes; a failed request resets it.
        initialized = true
        RequestClient.instance.request(hostUrl.plus("sdk/index/init"), "GET", RequestParamsBuilder.instance.build(context, appKey, null, null),
            object : RequestClient.Callback {
                override fun onSuccess(data: JSONObject) {
                    val home = data.toJavaObject(HomePageDataBean::class.java)
                    homePageData = home
                    // Iterates over a copy so that an action calling whenHomeData cannot change
                    // the list mid-loop. homePageData is already set, so such a call runs at once.
                    waitingForHomeData.toList().forEach { it(home) }
                    waitingForHomeData.clear()
                    callBack?.onResult(200, "ok")
                }

                override fun onFailure(code: Int, message: String) {
                    initialized = false
                    // Pages that were waiting are dropped and will never load.
                    waitingForHomeData.clear()
                    callBack?.onResult(code, message)
                }
            })
    }

    /** Runs the action with the init answer: now when it is here, else when it comes (pages shown before it fill in then; a failed init drops them). */
    fun whenHomeData(action: (HomePageDataBean) -> Unit) {
        val data = homePageData
        // There is no lock; RequestClient answers on the main looper, so call this from the main
        // thread.
        if (data != null) action(data) else waitingForHomeData.add(action)
    }

    /** Opens a jump (Base64 of a link with url and type) in the SDK's web page. */
    fun openJump(jump: String, isShowBtn: String, newTask: Boolean) {
        // Nothing opens before init has set the context.
        val context = appContext ?: return
        try {
            // The decoded link's url and type query values become the page's extras.
            val uri = Uri.parse(String(Base64.decode(jump.toByteArray(), Base64.DEFAULT)))
            val intent = Intent(context, HdkWebActivity::class.java)
                .putExtra("url", uri.getQueryParameter("url"))
                .putExtra("type", uri.getQueryParameter("type"))
                .putExtra("is_show_btn", isShowBtn)
            // Needed when starting from the application context, which has no task.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            if (debug) Log.e("示例变现 SDK", "jump: " + e.message)
        }
    }

    fun updateAgent(info: HdkAgentInfo) {
        // Ignored before init, since no context is kept yet.
        appContext?.let { AgentInfoStore.instance.saveAgentInfo(it, info) }
    }
}
