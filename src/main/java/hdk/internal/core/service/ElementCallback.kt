/*
 * Turns server answers into native list views for the host. DeserveListCallback and
 * ActivityAreaCallback receive RequestClient answers and map each item of the "list" array to a
 * (text, link) row. They pass the rows to ElementCallback.buildList, and the built view or any
 * error goes on to the optional HdkElementListener. A tapped row starts HdkWebActivity on its
 * link.
 */
package hdk.internal.core.service

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.pelterel.sdk.callback.HdkElementListener
import com.pelterel.sdk.entry.config.HdkBaseViewConfig
import com.pelterel.sdk.entry.config.WorthBuyingTodayConfig
import com.pelterel.sdk.plate.HdkWebActivity
import hdk.internal.core.network.RequestClient

/** Hands a built element, or the error, to the host's listener. */
class ElementCallback(private val context: Context, private val listener: HdkElementListener?) {
    /**
     * The listener may be null, and then the view or the error is dropped.
     */
    fun onSuccess(view: View) {
        listener?.onSuccess(view)
    }

    fun onError(code: Int, message: String) {
        listener?.onError(code, message)
    }

    /** A titled list of rows (text, link); a row opens its link in the SDK's web page. */
    fun buildList(title: String, rows: List<Pair<String, String>>): View {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.addView(TextView(context).apply { text = title; textSize = 16f })
        for ((text, link) in rows) {
            box.addView(TextView(context).apply {
                this.text = text
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    // The context need not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(Intent(context, HdkWebActivity::class.java).putExtra("url", link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            })
        }
        return box
    }
}

/** Builds the 今日值得买 goods list from the deserveLists answer. */
class DeserveListCallback(private val context: Context, private val config: WorthBuyingTodayConfig, private val callback: ElementCallback) : RequestClient.Callback {
    override fun onSuccess(data: JSONObject) {
        // A missing "list" array is reported as -1 "no list" instead of an empty view.
        val goods = data.getJSONArray("list") ?: return callback.onError(-1, "no list")
        // Each row reads title, " ¥" and price, e.g. title "Tea" and price "9.9" show "Tea ¥9.9".
        // A missing title or price shows as "null".
        callback.onSuccess(callback.buildList("今日值得买", goods.map { it as JSONObject }.map { it.getString("title") + " ¥" + it.getString("price") to it.getString("link") }))
    }

    override fun onFailure(code: Int, message: String) {
        callback.onError(code, message)
    }
}

/** Builds the 活动专区 from the activityArea answer; relative links go to the SDK server with the app key. */
class ActivityAreaCallback(private val config: HdkBaseViewConfig, private val context: Context, private val hostUrl: String, private val appKey: String, private val callback: ElementCallback) : RequestClient.Callback {
    override fun onSuccess(data: JSONObject) {
        val activities = data.getJSONArray("list") ?: return callback.onError(-1, "no list")
        callback.onSuccess(callback.buildList("活动专区", activities.map { it as JSONObject }.map {
            val link = it.getString("link")
            it.getString("title") to if (link.startsWith("http")) link else "$hostUrl$link?app_key=$appKey"
        }))
    }

    override fun onFailure(code: Int, message: String) {
        callback.onError(code, message)
    }
}
