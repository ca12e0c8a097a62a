package com.talnoza.network.dto

// One node as a share link describes it.
data class ProfileItem(
    val configType: String,
    var subscriptionId: String = "",
    val remarks: String = "",
    val server: String,
    val serverPort: Int,
    val password: String,
    val encryption: String = "none",
    val flow: String = "",
    val network: String = "tcp",
    val security: String = "",
    val sni: String = "",
    val host: String = "",
    val path: String = "",
)
