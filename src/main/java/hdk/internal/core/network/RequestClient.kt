/*
 * Runs HTTP requests on a two-thread pool and posts the parsed JSON answer to the main thread. Any
 * exception while connecting, reading or parsing becomes a code -1 answer, so it reaches onFailure
 * like a server error. Code 200 goes to onSuccess with the "data" object.
 */
package hdk.internal.core.network

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** GET requests with query params on a worker thread; the answer (code 200 or not) comes on the main looper. */
class RequestClient {
    interface Callback {
        fun onSuccess(data: JSONObject)

        fun onFailure(code: Int, message: String)
    }

    companion object {
        @JvmField
        val instance = RequestClient()
    }

    private val pool = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    fun request(url: String, method: String, params: Map<String, String>, callback: Callback) {
        // Keys and values are encoded as UTF-8, e.g. nickName "a b" gives "nickName=a+b". An empty
        // map gives an empty query, and the bare url is used.
        val query = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        pool.execute {
            var answer: JSONObject
            try {
                val conn = URL(if (query.isEmpty()) url else "$url?$query").openConnection() as HttpURLConnection
                conn.requestMethod = method
                conn.connectTimeout = 10000
                conn.readTimeout = 20000
                answer = JSON.parseObject(conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
            } catch (e: Exception) {
                answer = JSONObject().fluentPut("code", -1).fluentPut("msg", "网络异常")
            }
            main.post {
                // A 200 answer without a "data" object still succeeds, with an empty JSONObject.
                if (answer.getIntValue("code") == 200) callback.onSuccess(answer.getJSONObject("data") ?: JSONObject())
                else callback.onFailure(answer.getIntValue("code"), answer.getString("msg") ?: "")
            }
        }
    }
}
