package com.pelterel.sdk.entry

/** The host app's user (the agent) that SDK requests are made for. */
class HdkAgentInfo(val userId: String?, val nickName: String?)
