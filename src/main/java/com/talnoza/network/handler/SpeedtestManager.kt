package com.talnoza.network.handler

import android.util.Log
import libv2ray.Libv2ray

object SpeedtestManager {
    // Delay in ms through the core for a config, -1 when the node cannot be reached.
    fun realPing(config: String): Long {
        return try {
            Libv2ray.measureOutboundDelay(config, "https://www.google.com/generate_204")
        } catch (e: Exception) {
            Log.d("com.talnoza.network", "realPing: ${e.message}")
            -1L
        }
    }
}
