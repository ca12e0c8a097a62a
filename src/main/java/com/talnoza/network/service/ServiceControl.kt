/*
 * What a running proxy service offers the core manager: itself, start, stop and socket protection.
 */
package com.talnoza.network.service

import android.app.Service

interface ServiceControl {
    fun getService(): Service

    fun startService()

    fun stopService()

    fun vpnProtect(socket: Int): Boolean
}
