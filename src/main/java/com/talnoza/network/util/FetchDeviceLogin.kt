/*
 * Posts data to the device login endpoint and returns the raw response body.
 */
package com.talnoza.network.util

fun fetchDeviceLogin(data: String): String {
    return Requests.requestUtil.post(Requests.domain + "api/v1/auth/device_login", data)
}
