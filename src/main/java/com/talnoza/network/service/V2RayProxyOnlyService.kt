/*
 * Hosts the V2Ray core as a plain background service with no VPN interface: onCreate registers
 * this service with V2RayServiceManager, each start command starts the core, and onDestroy stops
 * it. The manager calls back through ServiceControl, where stopService ends the service and
 * vpnProtect answers true for every socket.
 */
package com.talnoza.network.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.talnoza.network.handler.V2RayServiceManager
import com.talnoza.network.util.MyContextWrapper
import com.talnoza.network.util.Utils
import java.lang.ref.SoftReference

class V2RayProxyOnlyService : Service(), ServiceControl {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The SoftReference lets the collector clear the manager's handle under memory pressure,
        // so the manager does not keep this service reachable by itself.
        V2RayServiceManager.setServiceControl(SoftReference<ServiceControl>(this));
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startV2rayPoint()

        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        V2RayServiceManager.stopV2rayPoint()
    }

    override fun startService() {}

    override fun stopService() {
        stopSelf()
    }

    override fun vpnProtect(socket: Int): Boolean {
        return true
    }

    override fun getService(): Service {
        return this
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(if (newBase != null) MyContextWrapper.wrap(newBase, Utils.getLocale(newBase)) else null)
    }
}
