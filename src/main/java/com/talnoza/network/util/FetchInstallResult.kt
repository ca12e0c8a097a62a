/*
 * Posts data to the install endpoint and returns the raw response body.
 */
package com.talnoza.network.util

fun fetchInstallResult(data: String): String {
    return Requests.requestUtil.post(Requests.domain + "api/v1/auth/install", data)
}
