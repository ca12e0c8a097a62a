/*
 * Drives the proxy core. startVService turns a share link into a core config, saves it in settings
 * as v2ray_config and starts V2RayProxyOnlyService. startV2rayPoint works only after
 * setServiceControl has registered the service: it loads the saved config into the single
 * V2RayPoint, runs it and broadcasts the result through MessageUtil. Stopping ends the core loop
 * if it is running and otherwise stops the service. The core's shutdown callback also stops the
 * service.
 */
package com.talnoza.network.handler

import android.content.Context
import android.content.Intent
import android.util.Log
import com.talnoza.network.service.ServiceControl
import com.talnoza.network.service.V2RayProxyOnlyService
import com.talnoza.network.util.MessageUtil
import com.talnoza.network.util.Utils
import go.Seq
import libv2ray.Libv2ray
import libv2ray.V2RayPoint
import libv2ray.V2RayVPNServiceSupportsSet
import java.lang.ref.SoftReference

object V2RayServiceManager {
    // Codes broadcast through MessageUtil when the core starts or stops.
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP_SUCCESS = 41

    /**
     * One core instance for the whole process, created when this object is first used.
     */
    private val v2rayPoint: V2RayPoint = Libv2ray.newV2RayPoint(V2RayCallback(), false)
    /**
     * A SoftReference may be cleared, so every use checks get() for null.
     */
    private var serviceControl: SoftReference<ServiceControl>? = null

    val isRunning get() = v2rayPoint.isRunning

    fun setServiceControl(control: SoftReference<ServiceControl>) {
        serviceControl = control
        // Gives the Go side the application context before initV2Env sets up the core's
        // environment.
        Seq.setContext(control.get()?.getService()?.applicationContext)
        Libv2ray.initV2Env()
    }

    // Builds the core's config for the node (through the transfer server when isTransfer) and starts
    // the service that runs it.
    fun startVService(context: Context, content: String, language: String, proxy: String, server: String, isTransfer: Boolean) {
        // The content goes through Utils.decode before parsing. Anything that does not parse
        // returns quietly without starting the service.
        var profile = AngConfigManager.getConfig(Utils.decode(content)) ?: return
        if (isTransfer && server.contains(":")) {
            profile = profile.copy(server = server.substringBeforeLast(":"), serverPort = server.substringAfterLast(":").toInt())
        }
        val result = V2rayConfigManager.getV2rayConfig(context, profile)
        // If the config cannot be built, nothing is saved and no service starts.
        if (!result.status) return
        MmkvManager.encodeSettings("v2ray_config", result.content)
        Log.d("com.talnoza.network", "startVService: $language ${profile.remarks}")
        context.startService(Intent(context, V2RayProxyOnlyService::class.java))
    }

    fun stopVService(context: Context) {
        // A running core is stopped through its loop. Otherwise the service itself is stopped.
        if (isRunning) stopV2rayPoint() else context.stopService(Intent(context, V2RayProxyOnlyService::class.java))
    }

    fun startV2rayPoint() {
        // Does nothing if no service is registered.
        val service = serviceControl?.get()?.getService() ?: return
        // An already running core is not started again, and no second broadcast is sent.
        if (isRunning) return
        try {
            v2rayPoint.setConfigureFileContent(MmkvManager.decodeSettingsString("v2ray_config") ?: "")
            // Errors are only logged here. The isRunning check below decides between success and
            // failure.
            v2rayPoint.runLoop(false)
        } catch (e: Exception) {
            Log.d("com.talnoza.network", "startV2rayPoint: ${e.message}")
        }
        if (isRunning) {
            MessageUtil.sendMsg2UI(service, MSG_STATE_START_SUCCESS, "")
        } else {
            MessageUtil.sendMsg2UI(service, MSG_STATE_START_FAILURE, "")
            // After a failed start the service is stopped too.
            serviceControl?.get()?.stopService()
        }
    }

    fun stopV2rayPoint() {
        val service = serviceControl?.get()?.getService()
        // If the core is not running, nothing is stopped and no broadcast is sent.
        if (!isRunning) return
        try {
            v2rayPoint.stopLoop()
        } catch (e: Exception) {
            Log.d("com.talnoza.network", "stopV2rayPoint: ${e.message}")
        }
        service?.let { MessageUtil.sendMsg2UI(it, MSG_STATE_STOP_SUCCESS, "") }
    }

    // The core calls shutdown when it stops: the service goes with it.
    private class V2RayCallback : V2RayVPNServiceSupportsSet {
        override fun shutdown(): Long {
            serviceControl?.get()?.stopService()
            return 0
        }
    }
}
