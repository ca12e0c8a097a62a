/*
 * Fetches IP details from the URL stored under ip_api, or from the built-in default URL when that
 * key is absent.
 */
package com.talnoza.network.util

fun fetchIpFromApi(): String {
    return Requests.requestUtil.get(Requests.mmkv.decodeString("ip_api", "http://ip-api.com/json/?lang=zh-CN"))
}
