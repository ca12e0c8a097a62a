package com.talnoza.network.util

import android.app.Application
import android.content.Context
import android.util.Log
import java.io.File

object LogcatRecorder {
    fun logFile(context: Context) = File(context.filesDir, "logcat.txt")

    // Has logcat write this process's log to logFile (about 1 MB, kept across starts).
    fun start(application: Application) {
        try {
            Runtime.getRuntime().exec(arrayOf("logcat", "-f", logFile(application).path, "-r", "1024", "-n", "1",
                "--pid", android.os.Process.myPid().toString()))
        } catch (e: Exception) {
            Log.d("com.talnoza.network", "LogcatRecorder: ${e.message}")
        }
    }
}
