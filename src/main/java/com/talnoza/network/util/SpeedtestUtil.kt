/*
 * Passes realPing straight through to SpeedtestManager.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.SpeedtestManager

object SpeedtestUtil {
    fun realPing(config: String): Long = SpeedtestManager.realPing(config)
}
