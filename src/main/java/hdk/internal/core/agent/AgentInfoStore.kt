/*
 * Saves the agent's userId and nickName in the private "hdk_agent" preferences and reads them back
 * as an HdkAgentInfo.
 */
package hdk.internal.core.agent

import android.content.Context
import com.pelterel.sdk.entry.HdkAgentInfo

/** Keeps the last agent in SharedPreferences. */
class AgentInfoStore {
    companion object {
        @JvmField
        val instance = AgentInfoStore()
    }

    fun getAgentInfo(context: Context): HdkAgentInfo? {
        val sp = context.getSharedPreferences("hdk_agent", Context.MODE_PRIVATE)
        // With no stored userId key, there is no agent and null is returned.
        if (!sp.contains("userId")) return null
        return HdkAgentInfo(sp.getString("userId", null), sp.getString("nickName", null))
    }

    fun saveAgentInfo(context: Context, info: HdkAgentInfo) {
        context.getSharedPreferences("hdk_agent", Context.MODE_PRIVATE).edit()
            .putString("userId", info.userId).putString("nickName", info.nickName).apply()
    }
}
