/*
 * Prepares the app process: attachBaseContext stores the static Application reference, then
 * onCreate initializes MMKV, loads the native library and calls its function, starts log capture
 * and sets up routing rulesets, in that order.
 */
package com.talnoza.network

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.mmkv.MMKV
import com.talnoza.network.handler.SettingsManager
import com.talnoza.network.util.LogcatRecorder

class WindApplication : AngApplication() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var Application: WindApplication
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        Application = this
    }

    override fun onCreate() {
        super.onCreate()

        // MMKV must be initialized before any defaultMMKV() call elsewhere.
        MMKV.initialize(this)

        System.loadLibrary("MLK")
        Ioi00OooIii00Oo()

        // 开启日志捕获
        LogcatRecorder.start(this)

        SettingsManager.initRoutingRulesets(this)
    }

    external fun Ioi00OooIii00Oo()

}
