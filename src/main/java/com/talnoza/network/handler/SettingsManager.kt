/*
 * Keeps the routing rules as a JSON string in the settings store. A preset writes them, and
 * routingRules reads them back for the core config.
 */
package com.talnoza.network.handler

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object SettingsManager {
    // Preset 0 (speed) proxies only sites abroad: private and mainland addresses go direct.
    // Preset 2 (safe) proxies everything but private addresses.
    private fun presetRules(index: Int): JSONArray {
        // Any index other than 2 gets the speed rules.
        val direct = if (index == 2) listOf("geoip:private") else listOf("geoip:private", "geoip:cn")
        return JSONArray()
            .put(JSONObject().put("type", "field").put("outboundTag", "direct").put("ip", JSONArray(direct)))
            .apply {
                // Only the speed preset adds the mainland domain rule next to the IP rule.
                if (index != 2) put(JSONObject().put("type", "field").put("outboundTag", "direct").put("domain", JSONArray().put("geosite:cn")))
            }
    }

    fun initRoutingRulesets(context: Context) {
        // Writes the presets only when no rules have been saved yet, so saved rules survive
        // restarts.
        if (MmkvManager.decodeSettingsString("routing_rulesets") == null) {
            resetRoutingRulesetsFromPresets(context, 0)
        }
    }

    fun resetRoutingRulesetsFromPresets(context: Context, index: Int) {
        MmkvManager.encodeSettings("routing_rulesets", presetRules(index).toString())
        // The mode index is saved together with its rules.
        MmkvManager.encodeSettings("routing_mode", index)
    }

    /**
     * Falls back to preset 0 when nothing has been saved.
     */
    fun routingRules(): JSONArray = JSONArray(MmkvManager.decodeSettingsString("routing_rulesets") ?: presetRules(0).toString())
}
