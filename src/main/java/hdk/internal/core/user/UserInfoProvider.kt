package hdk.internal.core.user

import android.content.Context
import hdk.internal.core.agent.AgentInfoStore

/** The current user of SDK requests: the stored agent ("identify", "nickName"), or nobody. */
class UserInfoProvider {
    companion object {
        @JvmField
        val instance = UserInfoProvider()
    }

    fun getUserInfo(context: Context): Map<String, Any?> {
        // No stored agent gives an empty map; a stored one gives both keys, whose values may be
        // null.
        val agent = AgentInfoStore.instance.getAgentInfo(context) ?: return emptyMap()
        return mapOf("identify" to agent.userId, "nickName" to agent.nickName)
    }
}
