/*
 * Holds the proxy core's running state and a logout signal as LiveData for the screens.
 * startListenBroadcast seeds isRunning from V2RayServiceManager and registers a receiver for
 * MessageUtil.ACTION_UI broadcasts that updates it; onCleared unregisters that receiver.
 */
package com.talnoza.network.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.talnoza.network.handler.V2RayServiceManager
import com.talnoza.network.util.MessageUtil
import java.io.File

class MainViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning = MutableLiveData<Boolean>()
    val isLoggedOut = MutableLiveData<Boolean>()
    /**
     * Keeps the receiver registered at most once, and tells onCleared whether there is one to
     * unregister.
     */
    private var listening = false

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing key extra reads as 0; keys other than the three below leave isRunning as
            // it is.
            when (intent?.getIntExtra("key", 0)) {
                V2RayServiceManager.MSG_STATE_START_SUCCESS -> isRunning.value = true
                V2RayServiceManager.MSG_STATE_START_FAILURE, V2RayServiceManager.MSG_STATE_STOP_SUCCESS -> isRunning.value = false
            }
        }
    }

    // isRunning follows the core from now on.
    fun startListenBroadcast() {
        // This is set on every call, even when already listening, so a returning screen sees the
        // current state.
        isRunning.value = V2RayServiceManager.isRunning
        if (listening) return
        listening = true
        ContextCompat.registerReceiver(getApplication(), stateReceiver, IntentFilter(MessageUtil.ACTION_UI), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    // Copies the core's geo data files (geoip.dat, geosite.dat) from the assets, when the app ships them.
    fun initAssets(assets: AssetManager) {
        // A null listing returns without copying; existing files with the same names are
        // overwritten each time.
        val files = assets.list("")?.filter { it.endsWith(".dat") } ?: return
        val dir = getApplication<Application>().filesDir
        files.forEach { name -> assets.open(name).use { input -> File(dir, name).outputStream().use { input.copyTo(it) } } }
    }

    fun logout() {
        isLoggedOut.value = true
    }

    override fun onCleared() {
        if (listening) getApplication<Application>().unregisterReceiver(stateReceiver)
        super.onCleared()
    }
}
