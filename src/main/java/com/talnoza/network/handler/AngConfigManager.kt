/*
 * Parses one share link with java.net.URI. The user info becomes the password, the host and port
 * become the server, and the fragment becomes the remarks. Query parameters fill the transport
 * fields, and each missing parameter gets the ProfileItem default.
 */
package com.talnoza.network.handler

import com.talnoza.network.dto.ProfileItem
import java.net.URI
import java.net.URLDecoder

object AngConfigManager {
    // A vless share link (vless://id@host:port?params#remarks); null for anything else.
    fun getConfig(link: String): ProfileItem? {
        return try {
            val uri = URI(link.trim())
            // URI reports -1 for a missing port, so a link without a port is rejected here.
            if (uri.scheme != "vless" || uri.userInfo.isNullOrEmpty() || uri.host == null || uri.port <= 0) return null
            // Pairs without "=" are dropped, and a repeated key keeps its last value. For example,
            // "type=ws&path=%2Fa" gives type "ws" and path "/a".
            val query = (uri.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            ProfileItem(
                configType = "vless",
                remarks = uri.fragment ?: "",
                server = uri.host.removeSurrounding("[", "]"),
                serverPort = uri.port,
                password = uri.userInfo,
                encryption = query["encryption"] ?: "none",
                flow = query["flow"] ?: "",
                network = query["type"] ?: "tcp",
                security = query["security"] ?: "",
                sni = query["sni"] ?: "",
                host = query["host"] ?: "",
                path = query["path"] ?: "",
            )
        } catch (e: Exception) {
            // A malformed URI or a bad percent-escape gives null instead of throwing.
            null
        }
    }
}
