package com.talnoza.network.util

/**
 * Blocking GET of the VIP plans; call it from Dispatchers.IO.
 */
fun fetchVipList(): String {
    return Requests.requestUtil.get(Requests.domain + "api/v1/vip/list")
}
