/*
 * Callback that receives one ping result as a Long.
 */
package com.talnoza.network.handler

interface PingCallBack {
    fun onPostComplete(pingResult: Long)
}
