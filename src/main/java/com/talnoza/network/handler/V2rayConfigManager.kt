/*
 * Builds the core's JSON config for one ProfileItem with org.json. baseConfig holds the log level
 * and three outbounds: the node as proxy, plus direct and block. getV2rayConfig adds a local socks
 * inbound and the routing rules from SettingsManager, while the speed-test config uses the base
 * alone. Any exception on the way becomes ConfigResult(false).
 */
package com.talnoza.network.handler

import android.content.Context
import com.talnoza.network.dto.ProfileItem
import org.json.JSONArray
import org.json.JSONObject

// The core's JSON config for a node: status false when it cannot be built.
data class ConfigResult(val status: Boolean, val content: String = "")

object V2rayConfigManager {
    // Socks inbound on 127.0.0.1 and the routing rules of the chosen mode.
    fun getV2rayConfig(context: Context, profile: ProfileItem): ConfigResult {
        return try {
            val config = baseConfig(profile)
                .put("inbounds", JSONArray().put(JSONObject().put("tag", "socks").put("listen", "127.0.0.1")
                    .put("port", 10808).put("protocol", "socks").put("settings", JSONObject().put("udp", true))))
                .put("routing", JSONObject().put("domainStrategy", "IPIfNonMatch").put("rules", SettingsManager.routingRules()))
            ConfigResult(true, config.toString())
        } catch (e: Exception) {
            ConfigResult(false)
        }
    }

    fun getV2rayConfig4Speedtest(context: Context, profile: ProfileItem): ConfigResult {
        return try {
            ConfigResult(true, baseConfig(profile).toString())
        } catch (e: Exception) {
            ConfigResult(false)
        }
    }

    private fun baseConfig(profile: ProfileItem): JSONObject {
        val user = JSONObject().put("id", profile.password).put("encryption", profile.encryption)
        // flow is added only when the link gave one.
        if (profile.flow.isNotEmpty()) user.put("flow", profile.flow)
        // An empty security value is written as "none".
        val stream = JSONObject().put("network", profile.network).put("security", profile.security.ifEmpty { "none" })
        if (profile.security == "tls") {
            // With no sni, the server address is used as the TLS server name.
            stream.put("tlsSettings", JSONObject().put("serverName", profile.sni.ifEmpty { profile.server }))
        }
        if (profile.network == "ws") {
            // Path and Host header are added only for the ws transport.
            stream.put("wsSettings", JSONObject().put("path", profile.path).put("headers", JSONObject().put("Host", profile.host)))
        }
        val proxy = JSONObject().put("tag", "proxy").put("protocol", profile.configType)
            .put("settings", JSONObject().put("vnext", JSONArray().put(JSONObject()
                .put("address", profile.server).put("port", profile.serverPort).put("users", JSONArray().put(user)))))
            .put("streamSettings", stream)
        // proxy comes first in the outbound list, and the core uses the first outbound for traffic
        // that no rule routes elsewhere.
        return JSONObject().put("log", JSONObject().put("loglevel", "warning"))
            .put("outbounds", JSONArray().put(proxy)
                .put(JSONObject().put("tag", "direct").put("protocol", "freedom"))
                .put(JSONObject().put("tag", "block").put("protocol", "blackhole")))
    }
}
