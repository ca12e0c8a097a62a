package com.talnoza.network.handler

/**
 * Receives the body of a server call (or "-1" when the request failed).
 */
fun interface PostCallback {
    fun onPostComplete(result: String)
}
