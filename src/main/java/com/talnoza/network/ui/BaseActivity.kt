/*
 * Common base for the app's screens. Before a screen builds its views, it gets the saved locale
 * through attachBaseContext and a dark or light theme, and its action bar is hidden. Subclasses
 * share a non-cancelable progress dialog, a status-bar helper and restartWebSocket, which starts
 * WebSocketService and binds to it to restart its connection. onDestroy releases the dialog, the
 * loading animator and any binding, so the screen does not leak them.
 */
package com.talnoza.network.ui

import android.animation.Animator
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.talnoza.network.R
import com.talnoza.network.databinding.ProgressDialogBinding
import com.talnoza.network.service.WebSocketService
import com.talnoza.network.util.MyContextWrapper
import com.talnoza.network.util.Utils

abstract class BaseActivity : AppCompatActivity() {
    private var progressDialog: Dialog? = null
    /**
     * Holds only the latest binding. restartWebSocket unbinds the previous one first, so each bind
     * is matched by one unbind.
     */
    private var webSocketConnection: ServiceConnection? = null
    // A screen's loading spinner repeats forever; it is stopped with the screen.
    protected var loadingAnimator: Animator? = null

    // Dark status bar icons on a light background.
    fun setLightStatus() {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    fun showProgressDialog() {
        // The dialog is built once and reused, so later calls only show it again.
        if (progressDialog == null) {
            progressDialog = Dialog(this).apply {
                setContentView(ProgressDialogBinding.inflate(layoutInflater).root)
                setCancelable(false)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        progressDialog?.show()
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    // Starts the push service (it stays after this screen) and reconnects it with the current token.
    fun restartWebSocket() {
        val intent = Intent(this, WebSocketService::class.java)
        // Starting the service before binding keeps it running after this screen unbinds, because
        // a service that is only bound is destroyed when its last client leaves.
        startService(intent)
        webSocketConnection?.let { unbindService(it) }
        webSocketConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                (service as WebSocketService.WebSocketBinder).service.restartWebSocket()
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        // Once the bind completes, the callback casts the binder to WebSocketBinder and calls
        // restartWebSocket on the service.
        bindService(intent, webSocketConnection!!, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        loadingAnimator?.cancel()
        webSocketConnection?.let { unbindService(it) }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate but before a subclass's setContentView, so the theme
        // applies to the views that subclass inflates.
        checkDarkMode()
        supportActionBar?.hide() //隐藏标题栏
    }

    //切换主题 Dark/Light
    private fun checkDarkMode() {
        // Only the class named MainActivity gets a NoActionBar theme. Every other screen keeps an
        // action bar in its theme, and onCreate hides it.
        if (Utils.getDarkModeStatus(this)) {
            //Dark Mode
            if (javaClass.simpleName == "MainActivity") {
                setTheme(R.style.AppThemeDark_NoActionBar)//隐藏标题栏
            } else {
                setTheme(R.style.AppThemeDark)
            }

        } else {
            //Light Mode
            if (javaClass.simpleName == "MainActivity") {
                setTheme(R.style.AppThemeLight_NoActionBar)//隐藏标题栏
            } else {
                setTheme(R.style.AppThemeLight)
            }
        }
    }

    //国际化
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(if (newBase != null) MyContextWrapper.wrap(newBase, Utils.getLocale(newBase)) else null)
    }
}
