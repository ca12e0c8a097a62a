package com.talnoza.network.util

import android.content.Context
import android.content.Intent
import java.io.Serializable

object MessageUtil {
    const val ACTION_UI = "com.talnoza.network.action.ui"

    // A broadcast inside the app: key is the message code, content its value.
    fun sendMsg2UI(ctx: Context, what: Int, content: Serializable) {
        ctx.sendBroadcast(Intent(ACTION_UI).setPackage(ctx.packageName).putExtra("key", what).putExtra("content", content))
    }
}
