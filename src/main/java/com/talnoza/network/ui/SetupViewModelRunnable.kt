/*
 * Uploads node data for the fragment's current host on an IO coroutine. It reposts itself every 60
 * seconds while the view model reports running.
 */
package com.talnoza.network.ui

import androidx.lifecycle.lifecycleScope
import com.talnoza.network.util.Requests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetupViewModelRunnable(private val fragment: MainFragment) : Runnable {

    override fun run() {
        // 启动协程在 IO 线程执行网络请求
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // 在后台线程执行网络请求
            val ctx = fragment.requireActivity() // 获取 Activity 作为 LifecycleOwner
            Requests.uploadNodeData(ctx, fragment.host)
        }
        // 如果 ViewModel 正在运行, 则60秒后重新执行
        if (fragment.mainViewModel.isRunning.value == true) {
            fragment.handler.postDelayed(this, 1 * 60000L)
        }
    }
}
