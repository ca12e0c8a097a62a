/*
 * Does the same lookup as fetchIpFromApi, with the same ip_api key and default URL.
 */
package com.talnoza.network.util

fun fetchIpFromApiV2(): String {
    return Requests.requestUtil.get(Requests.mmkv.decodeString("ip_api", "http://ip-api.com/json/?lang=zh-CN"))
}
