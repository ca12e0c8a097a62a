/*
 * Wraps two named MMKV stores: SETTING holds single settings, and SERVER_CONFIG holds the whole
 * node list as one Gson JSON array under "servers".
 */
package com.talnoza.network.handler

import com.talnoza.network.dto.ProfileItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

// The app's own settings store, and the node profiles imported from links.
object MmkvManager {
    /**
     * These are getters, so each access looks up the store again.
     */
    private val settingsStorage get() = MMKV.mmkvWithID("SETTING")
    private val serverStorage get() = MMKV.mmkvWithID("SERVER_CONFIG")

    fun encodeSettings(key: String, value: Boolean) = settingsStorage.encode(key, value)

    fun encodeSettings(key: String, value: Int) = settingsStorage.encode(key, value)

    fun encodeSettings(key: String, value: String) = settingsStorage.encode(key, value)

    fun decodeSettingsInt(key: String, defaultValue: Int): Int = settingsStorage.decodeInt(key, defaultValue)

    fun decodeSettingsString(key: String): String? = settingsStorage.decodeString(key)

    /**
     * When nothing is stored, "[]" parses to an empty list.
     */
    fun decodeServerList(): List<ProfileItem> =
        Gson().fromJson(serverStorage.decodeString("servers") ?: "[]", object : TypeToken<List<ProfileItem>>() {}.type)

    /**
     * Rewrites the whole list on every call.
     */
    fun encodeServerList(list: List<ProfileItem>) = serverStorage.encode("servers", Gson().toJson(list))
}
