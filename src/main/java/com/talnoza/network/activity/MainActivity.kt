/*
 * Hosts the main pager and runs the start-up work: it fires the configuration requests, binds
 * WebSocketService for the activity's life, checks for an app update and shows a cached splash ad.
 * For updates, checkAppUpdate finds a newer version and calls downloadApk. downloadApk streams the
 * APK into the cache directory on an IO coroutine, posts progress on the main thread and opens the
 * installer through a FileProvider URI. The splash ad shown now is one cached earlier by
 * preloadSplashAd, which stores a new URL and downloads it for a later start. splashTimer is
 * shared by the ad's click handlers and onDestroy, and each of them cancels it.
 */
package com.talnoza.network.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.mmkv.MMKV
import com.talnoza.network.R
import com.talnoza.network.adapter.WhitePagerAdapter
import com.talnoza.network.databinding.ActivityMainBinding
import com.talnoza.network.handler.PostCallback
import com.talnoza.network.service.WebSocketService
import com.talnoza.network.ui.BaseActivity
import com.talnoza.network.ui.CustomLongToast
import com.talnoza.network.util.AESCrypto
import com.talnoza.network.util.ImageCacheManager
import com.talnoza.network.util.LogcatRecorder
import com.talnoza.network.util.Requests
import com.talnoza.network.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.URL

class MainActivity : BaseActivity() {
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    private val mmkv: MMKV = MMKV.defaultMMKV()
    private val customLongToast = CustomLongToast()
    private var splashTimer: CountDownTimer? = null

    // Bound for the activity's life, so the push (WebSocketService) runs while the app is open.
    private val webSocketConnection = object : ServiceConnection {
        // Both callbacks are empty: nothing from the binder is used. The binding only keeps the
        // service alive.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.mainListView.adapter = WhitePagerAdapter(supportFragmentManager)
        binding.closeUpdateTip.setOnClickListener { binding.mainUpdateFrame.visibility = View.GONE }
        // 启动时拉取线路、地址、会员套餐和广告配置
        Requests.initServiceName(this)
        Requests.initIP(this)
        // first_open is written once the server has recorded the install.
        if (!mmkv.decodeBool("first_open", false)) {
            Requests.initInstalled(this, this)
        }
        Requests.getNodeUrl(this)
        Requests.getVipList(this)
        Requests.getAdUrl(this)
        // BIND_AUTO_CREATE creates the service if it is not already running. The matching
        // unbindService is in onDestroy.
        bindService(Intent(this, WebSocketService::class.java), webSocketConnection, Context.BIND_AUTO_CREATE)
        // The start-up configuration's isUpdate marks an update that may not be put off.
        Requests.getA(this, object : PostCallback {
            override fun onPostComplete(result: String) {
                // Only the string "1" counts as forced. A non-JSON body or a missing key gives
                // false, so the check still runs, quietly and with a banner that can be closed.
                checkAppUpdate(true, runCatching { JSONObject(result).getString("isUpdate") == "1" }.getOrDefault(false))
            }
        })
        showSplashAd()
    }

    // Brought back by CLEAR_TOP|SINGLE_TOP: the same screen stays; MainFragment refreshes on resume.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls return it, not the one that first
        // started the activity.
        setIntent(intent)
    }

    override fun onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the views after the activity is
        // gone.
        splashTimer?.cancel()
        unbindService(webSocketConnection)
        super.onDestroy()
    }

    // 上传日志
    fun logUpload() {
        Utils.showDialog(this, getString(R.string.menu_log), getString(R.string.dialog_desc_log), "取消", "上传", {}, {
            showProgressDialog()
            // If no log file exists, an empty string is uploaded.
            val log = LogcatRecorder.logFile(this).takeIf { it.exists() }?.readText() ?: ""
            Requests.uploadLog(this, log, object : PostCallback {
                override fun onPostComplete(result: String) {
                    hideProgressDialog()
                    // Only code 1000 counts as success. A body that does not parse counts as
                    // failure.
                    val ok = runCatching { JSONObject(result).getInt("code") == 1000 }.getOrDefault(false)
                    customLongToast.show(
                        this@MainActivity,
                        getString(if (ok) R.string.dialog_log_success_desc else R.string.toast_log_failed)
                    )
                }
            })
        })
    }

    // 检查更新：quiet 时已是最新版本不提示；force 时更新提示不能关闭
    fun checkAppUpdate(quiet: Boolean, force: Boolean) {
        Requests.updateData(this, Requests.domain + "api/v1/app/update", object : PostCallback {
            override fun onPostComplete(result: String) {
                try {
                    // A non-JSON body, a missing data field or a failed cast all fall into the
                    // catch below.
                    val data = AESCrypto.decrypt(JSONObject(result).getString("data")) as JSONObject
                    if (data.getBoolean("is_update")) {
                        binding.updateTv.text = getString(R.string.update_desc_sug) + " " + data.getString("version")
                        // When the update is forced, the close button is hidden so the banner
                        // cannot be dismissed.
                        binding.closeUpdateTip.visibility = if (force) View.GONE else View.VISIBLE
                        binding.mainUpdateFrame.visibility = View.VISIBLE
                        // The download starts at once, without asking the user.
                        downloadApk(data.getString("download_url"))
                    } else if (!quiet) {
                        customLongToast.show(this@MainActivity, "已是最新版本")
                    }
                } catch (e: Exception) {
                    if (!quiet) customLongToast.show(this@MainActivity, "检查更新失败，请稍后再试")
                }
            }
        })
    }

    private fun downloadApk(url: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Every download uses the same file name, so it overwrites any earlier APK.
            val file = File(cacheDir, "update.apk")
            try {
                val connection = URL(url).openConnection()
                // contentLength is -1 when the server does not send a length. The percent then
                // stays at 0 for the whole download.
                val total = connection.contentLength
                var done = 0L
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // done is a Long so that done * 100 cannot overflow. For example,
                            // 5,000,000 of 20,000,000 bytes gives 25.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // The UI is updated after every read of up to 8192 bytes.
                            withContext(Dispatchers.Main) {
                                binding.progressDownload.progress = percent
                                binding.progressTv.text = "$percent%"
                            }
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    binding.progressTipTv.text = "下载完成"
                    // The authority is the package name plus ".fileprovider". getUriForFile throws
                    // if no provider is declared under that authority, and the catch below then
                    // reports a failed download.
                    val uri = FileProvider.getUriForFile(this@MainActivity, "$packageName.fileprovider", file)
                    startActivity(
                        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                }
            } catch (e: Exception) {
                // A failed download leaves whatever part was written in update.apk.
                withContext(Dispatchers.Main) { binding.progressTipTv.text = "下载失败，请稍后再试" }
            }
        }
    }

    // 预加载开屏广告：缓存图片，下次启动时展示
    fun preloadSplashAd(imageUrl: String) {
        // The URL is saved before the image finishes downloading. If the download has not finished
        // or has failed by the next start, showSplashAd finds no cached file and shows nothing.
        mmkv.encode("server_ad_url", imageUrl)
        lifecycleScope.launch(Dispatchers.IO) {
            ImageCacheManager.cacheImage(this@MainActivity, imageUrl)
        }
    }

    // 开屏广告：服务端开启且图片已缓存时展示 5 秒，可跳过或点击查看
    private fun showSplashAd() {
        if (!mmkv.decodeBool("server_ad_enable", false)) return
        // Returns quietly when no image is cached for the stored URL.
        val path = ImageCacheManager.getCachedImagePath(this, mmkv.decodeString("server_ad_url") ?: "") ?: return
        binding.adImage.setImageBitmap(BitmapFactory.decodeFile(path))
        binding.adLayout.visibility = View.VISIBLE
        val close = View.OnClickListener {
            splashTimer?.cancel()
            binding.adLayout.visibility = View.GONE
        }
        binding.tvSkipAd.setOnClickListener(close)
        val open = View.OnClickListener {
            // Runs close first, so the timer stops and the overlay hides before the link opens.
            close.onClick(it)
            Utils.openUri(this, mmkv.decodeString("server_ad_click_url") ?: "")
        }
        binding.adClickArea.setOnClickListener(open)
        binding.btnBottomCountdown.setOnClickListener(open)
        // Counts down 5000 ms and ticks about once per second; onFinish hides the overlay.
        splashTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds. For example, 4300 ms left gives (4300 + 999) / 1000
                // = 5, shown as "5s ".
                binding.tvBottomCountdownSec.text = "${(millisUntilFinished + 999) / 1000}s "
            }

            override fun onFinish() {
                binding.adLayout.visibility = View.GONE
            }
        }.start()
    }
}
