/*
 * Exposes the SDK's public entry points as static methods that delegate to a shared SdkManager
 * singleton, checking its initialized flag, cached home page data or app key before acting.
 * Initialization can be limited to the main process, which is found by reading /proc, then
 * ActivityManager, then reflection. Other calls build page fragments, launch the SDK's home and
 * web activities, or send GET requests through RequestClient whose callbacks handle the replies.
 * Errors are mostly logged only when debug is on, so callers get silence rather than exceptions
 * when called too early.
 */
package com.pelterel.sdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.fragment.app.Fragment
import com.pelterel.sdk.callback.HdkElementListener
import com.pelterel.sdk.entry.HdkAgentInfo
import com.pelterel.sdk.entry.HomePageDataBean
import com.pelterel.sdk.entry.config.HdkBaseViewConfig
import com.pelterel.sdk.entry.config.WorthBuyingTodayConfig
import com.pelterel.sdk.plate.HdkHomeActivity
import com.pelterel.sdk.plate.HdkWebActivity
import hdk.internal.core.agent.AgentInfoStore
import hdk.internal.core.network.RequestClient
import hdk.internal.core.page.PageFragmentFactory
import hdk.internal.core.service.ActivityAreaCallback
import hdk.internal.core.service.DeserveListCallback
import hdk.internal.core.service.ElementCallback
import hdk.internal.core.service.RequestParamsBuilder
import hdk.internal.core.service.SdkManager
import hdk.internal.core.service.WalletLinkCallback
import hdk.internal.core.user.UserInfoProvider
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object Hdk {

    /**
     * 获取单个首页面 Fragment
     *
     * @param page 对应 initCallback 内返回数据 Data Page 数组的 index
     * @return 首页面 Fragment对象
     */
    @JvmStatic
    fun getSinglePage(page: Int): Fragment {
        val sdkManager = SdkManager.getInstance()
        val data = sdkManager.homePageData
        // The page is served when cached data exists or init has finished; for example,
        // initialized with no data yet gives an empty url and falls through to the index-based
        // fragment.
        if (data != null || sdkManager.initialized) {
            val url = if (data != null) {
                // A null page list, a null entry or a null url all collapse to the empty string.
                data.page?.get(page)?.url ?: ""
            } else ""

            if (url.isNotEmpty()) {
                return PageFragmentFactory().createFragment(url, true, sdkManager.pageConfig)
            }

            // With no url known, the page index is passed instead of a url.
            return PageFragmentFactory().createFragment("", true, sdkManager.pageConfig, page)
        } else {
            if (sdkManager.debug) {
                Log.e("示例变现 SDK", "errorCode : 405, message : 未进行初始化")
            }
            // Even before init a fragment is still returned, so callers never receive null; the
            // error is only logged in debug mode.
            return PageFragmentFactory().createFragment("", true, sdkManager.pageConfig, page)
        }
    }

    /**
     * 初始化
     * mulitProcessSupport 为 false 时，只在进程名与包名一致的主进程中进行初始化
     *
     * @param context             应用的全局 Context
     * @param appKey              APP KEY
     * @param callBack            初始化结果回调
     * @param mulitProcessSupport 支持多进程
     *
     */
    @JvmStatic
    fun init(context: Context?, appKey: String?, callBack: InitCallback? = null, mulitProcessSupport: Boolean = false) {
        if (context != null) {
            // In single-process mode, any process whose name differs from the package name returns
            // silently and the callback is never invoked.
            if (!mulitProcessSupport) {
                // If every lookup fails the name is null, which never equals the package name, so
                // init is skipped.
                if (context.packageName != getCurrentProcessName(context)) {
                    return
                }
            }

            SdkManager.getInstance().init(context, appKey, callBack)
        } else {
            val sdkManager = SdkManager.getInstance()
            if (sdkManager.debug)
                Log.e("示例变现 SDK", "errorCode : 405, message : Params 'context' is null.")
        }
    }

    private fun getCurrentProcessName(context: Context): String? {
        var pName = ""
        var processName = ""
        try {
            // cmdline holds the NUL-terminated process name; trimming every char up to ' ' strips
            // the trailing NULs as well as spaces.
            val reader = BufferedReader(FileReader(File("/proc/${android.os.Process.myPid()}/cmdline")))
            // readLine returns null on an empty file, and the resulting exception is caught so the
            // next method is tried.
            pName = reader.readLine().trim { it <= ' ' }
            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(pName)) {
            return pName
        }

        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = manager.runningAppProcesses
            // The loop stops at the first entry with this pid and a non-null name.
            if (processes != null && processes.size != 0) {
                val myPid = android.os.Process.myPid()
                for (info in processes) {
                    if (info.pid == myPid) {
                        processName = info.processName
                        if (processName != null) {
                            break
                        }
                    }
                }

                if (!TextUtils.isEmpty(processName)) {
                    return processName
                }
            }
        } catch (e: Exception) {

        }

        // try the last way
        try {
            val app = context.applicationContext as Application
            val loadedApkField = app.javaClass.getField("mLoadedApk")
            loadedApkField.isAccessible = true
            val loadedApk = loadedApkField.get(app)
            val activityThreadField = loadedApk!!.javaClass.getDeclaredField("mActivityThread")
            activityThreadField.isAccessible = true
            val activityThread = activityThreadField.get(loadedApk)
            // Any reflection failure, such as a missing field or method, lands in the catch and
            // yields null.
            return activityThread.javaClass.getDeclaredMethod("getProcessName").invoke(activityThread) as String?
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * SDK是否处于 Debug 状态
     *
     * @return 是否为 Debug 情况
     */
    @JvmStatic
    fun isDebug(): Boolean {
        // Reflects the flag set through setDebug, which gates every error log in this object.
        return SdkManager.getInstance().debug
    }

    /**
     * SDK 跳转某个模块方法，如钱包模块
     *
     * @param module 模块
     * @param params 模块所需参数，如若模块是钱包模块，需传入 token（必须）
     */
    @JvmStatic
    fun jumpModule(module: Int, params: Map<String, String>?) {
        // Only module 12 is handled; any other value does nothing.
        when (module) {
            12 -> {
                if (params != null) {
                    val token = params["token"]
                    val sdkManager = SdkManager.getInstance()
                    // A null params map is ignored without a log, while a missing token or an
                    // uninitialized SDK logs in debug mode.
                    if (sdkManager.initialized && token != null) {
                        val hostUrl = sdkManager.hostUrl

                        // The path is appended to hostUrl directly, with no separator added.
                        RequestClient.instance.request(
                                hostUrl.plus("sdk/index/walletLink"),
                                "GET",
                                HashMap<String, String>().apply {
                                    put("app_key", sdkManager.appKey ?: "")
                                    // Sends the constant from getVersionCode, so changing that
                                    // value changes what the server sees.
                                    put("sdk_version", getVersionCode().toString())
                                    put("platform", "Android")
                                    put("imei", "")
                                    put("token", token)
                                },
                                WalletLinkCallback(sdkManager)
                        )
                    } else {
                        if (sdkManager.debug) {
                            Log.e("示例变现 SDK", "errorCode : 405, message : 缺少必要参数")
                        }
                    }
                }
            }
        }
    }

    /**
     * 导航栏跳转
     *
     * @param nav 对应 initCallback 内返回数据 Model Data Nav 数组中导航项的 id
     */
    @JvmStatic
    fun jumpNav(nav: Int) {
        val sdkManager = SdkManager.getInstance()
        val data = sdkManager.homePageData
        // Every nav item whose id matches is opened, not just the first; items with a null jump or
        // null is_show_btn are skipped.
        if (data != null || sdkManager.initialized) {
            data?.navs?.forEach(action = {
                if (it.id == nav && it.jump != null && it.is_show_btn() != null) {
                    sdkManager.openJump(it.jump!!, it.is_show_btn().toString(), true)
                }
            })
        } else {
            if (sdkManager.debug) {
                Log.e("示例变现 SDK", "errorCode : 405, message : 未进行初始化")
            }
        }
    }

    /**
     * 页面指定跳转方法，默认新开SDK自有web页面
     * @param jump Base64 编码的跳转链接，含 url 与 type 参数
     */
    @JvmStatic
    fun jumpPage(jump: String?) {
        val sdkManager = SdkManager.getInstance()
        if (jump != null && sdkManager.initialized) {
            try {
                // The argument is Base64 text decoding to a URI string; its url and type query
                // values become extras, and either is null when absent.
                val uri = Uri.parse(String(Base64.decode(jump.toByteArray(), Base64.DEFAULT)))
                val pageUrl = uri.getQueryParameter("url")
                val pageType = uri.getQueryParameter("type")
                // NEW_TASK is added because the activity is started from the application context
                // rather than an Activity.
                sdkManager.appContext?.let {
                    val intent = Intent(it, HdkWebActivity::class.java).also { intent ->
                        intent.putExtra("url", pageUrl)
                        intent.putExtra("type", pageType)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
                // Bad Base64 or parse errors are swallowed, so nothing opens.
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取原生控件方法
     *
     * @param context 上下文对象
     * @param config 业务组件配置项
     * @param listener 回调监听
     */
    @JvmStatic
    fun loadElement(context: Context?, config: HdkBaseViewConfig, listener: HdkElementListener?) {
        // A null context returns at once without notifying the listener.
        context?.let {
            val sdkManager = SdkManager.getInstance()
            // A non-empty app key stands in for the initialized check here.
            if (!sdkManager.appKey.isNullOrEmpty()) {
                val requestParamsBuilder = RequestParamsBuilder.instance
                val hostUrl = sdkManager.hostUrl

                val callback = ElementCallback(context, listener)

                when (config.getItemViewType()) {
                    0 -> {
                        // A config reporting type 0 must be a WorthBuyingTodayConfig, or this cast
                        // throws.
                        val worthBuyingConfig = config as WorthBuyingTodayConfig

                        // User info is fetched twice, once for identify and once for nickName;
                        // both are passed as nullable strings.
                        val requestParams = requestParamsBuilder.build(context, sdkManager.appKey!!, UserInfoProvider.instance.getUserInfo(context)["identify"] as String?, UserInfoProvider.instance.getUserInfo(context)["nickName"] as String?)

                        //今日值得买接口对接
                        RequestClient.instance.request(
                                hostUrl.plus("sdk/recommend/deserveLists"),
                                "GET",
                                requestParams,
                                DeserveListCallback(context, worthBuyingConfig, callback)
                        )
                    }
                    1 -> {
                        //活动专区接口对接
                        val requestParams = requestParamsBuilder.build(
                                context,
                                sdkManager.appKey!!,
                                UserInfoProvider.instance.getUserInfo(context)["identify"] as String?,
                                UserInfoProvider.instance.getUserInfo(context)["nickName"] as String?
                        )

                        // The activity-area callback also gets hostUrl and the app key.
                        RequestClient.instance.request(
                                hostUrl.plus("sdk/bianxian/activityArea/getList"),
                                "GET",
                                requestParams,
                                ActivityAreaCallback(config, context, hostUrl, sdkManager.appKey!!, callback)
                        )
                    }
                    else -> {
                    }
                }
            } else {
                if (sdkManager.debug) {
                    Log.e("示例变现 SDK", "errorCode : 405, message : 未初始化")
                }
                // Only this branch reports to the listener synchronously; success and failure
                // otherwise arrive through ElementCallback.
                listener?.onError(405, "未初始化")
            }
        }
    }

    /**
     * 设置代理商信息
     *
     * @param agentInfo 代理商信息
     */
    @JvmStatic
    fun setAgent(agentInfo: HdkAgentInfo?) {
        val sdkManager = SdkManager.getInstance()
        if (agentInfo != null) {
            sdkManager.appContext?.let {
                // Compares against the stored agent so updateAgent runs only when userId or
                // nickName differs or nothing is stored; a null app context skips it.
                val info = AgentInfoStore.instance.getAgentInfo(it)
                // 仅在代理商信息有变化时更新
                if (info == null || info.userId != agentInfo.userId || info.nickName != agentInfo.nickName) {
                    sdkManager.updateAgent(agentInfo)
                }
            }
        }
    }

    /**
     * 进入首页面方法
     */
    @JvmStatic
    fun openIndexPage() {
        val sdkManager = SdkManager.getInstance()
        val data: HomePageDataBean?
        if (sdkManager.homePageData != null) {
            // Cached home data is preferred; otherwise an initialized SDK opens the home screen
            // with a null data extra.
            data = sdkManager.homePageData
        } else {
            if (sdkManager.initialized) {
                data = null
            } else {
                if (sdkManager.debug) {
                    Log.e("示例变现 SDK", "errorCode : 405, message : 未进行初始化")
                }
                // Before init nothing is launched.
                return
            }
        }

        sdkManager.appContext?.let {
            val intent = Intent(it, HdkHomeActivity::class.java).also { intent ->
                intent.putExtra("data", data)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }

    @JvmStatic
    fun setDebug(debug: Boolean) {
        // Setting this later still affects every following error log.
        SdkManager.getInstance().debug = debug
    }

    @JvmStatic
    fun getVersionCode(): Int {
        // Sent as sdk_version in the wallet link request.
        return 14
    }

    @JvmStatic
    fun getVersionName(): String {
        return "1.1.4"
    }

    /**
     * Passed to SdkManager.init, which reports the result as a code and message.
     */
    interface InitCallback {
        fun onResult(code: Int, message: String)
    }
}
