package com.talnoza.network.util

import com.talnoza.network.handler.MmkvManager

object AngConfigManager {
    // Keeps each line that is a node link under subid (replacing that subscription's nodes unless
    // append) and returns how many were kept.
    fun importBatchConfig(server: String?, subid: String, append: Boolean): Int {
        val profiles = (server ?: "").lines().mapNotNull {
            com.talnoza.network.handler.AngConfigManager.getConfig(it)?.apply { subscriptionId = subid }
        }
        if (profiles.isEmpty()) return 0
        val kept = MmkvManager.decodeServerList().filter { append || it.subscriptionId != subid }
        MmkvManager.encodeServerList(kept + profiles)
        return profiles.size
    }
}
