/*
 * Turns an IP lookup result into an install report. onPostComplete builds a form string from the
 * device id, a fixed channel and the received IP, then starts reportInstall.
 */
package com.talnoza.network.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InstallPostCallback(private val androidId: String, private val lifecycleOwner: LifecycleOwner) :
    PostCallback {
    override fun onPostComplete(result: String) {
        // 在 onPostComplete 回调中构造 data 数据
        val data = "android=$androidId&channel=001&ip=$result"
        // The launch runs in the owner's lifecycle scope, so it is cancelled if the owner is
        // destroyed before the report finishes.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            reportInstall(data)
        }
    }
}
