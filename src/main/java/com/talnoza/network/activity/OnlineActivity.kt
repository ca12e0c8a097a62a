/*
 * Shows the support page in a WebView with JavaScript and DOM storage on. The loading view stays
 * visible until the first onPageFinished hides it.
 */
package com.talnoza.network.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tencent.mmkv.MMKV
import com.talnoza.network.databinding.ActivityOnlineBinding
import com.talnoza.network.ui.BaseActivity

// 在线客服：加载服务端给出的 online_url（Requests.getUrl 保存），加载完成前显示动画
class OnlineActivity : BaseActivity() {
    private val binding by lazy { ActivityOnlineBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.onlineToolbar.setNavigationOnClickListener { finish() }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            // onPageFinished also fires for later pages. Hiding the loading view again does no
            // harm.
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.serverLoading.visibility = View.GONE
            }
        }
        binding.webview.loadUrl(MMKV.defaultMMKV().decodeString("online_url") ?: "")
    }
}
