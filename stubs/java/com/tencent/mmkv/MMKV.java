// Stand-in for Tencent's MMKV (its AAR ships only Android native libraries): a key-value store kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    // Looked up on each call, so an instance kept across a new initialize (a new Application) reads the current store.
    private SharedPreferences prefs() {
        return context.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return MMKV.context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String id) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(id);
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long decodeLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * Real MMKV is its own SharedPreferences.Editor, so its putString writes at once and returns
     * the MMKV itself. Here a SharedPreferences editor is applied, which writes in the background,
     * and that editor is returned.
     */
    public SharedPreferences.Editor putString(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit().putString(key, value);
        editor.apply();
        return editor;
    }
}
