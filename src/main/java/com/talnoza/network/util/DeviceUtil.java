/*
 * Static helpers that read device identity: brand and model from Build, the Android ID from
 * Settings.Secure, and a DRM device unique ID as lowercase hex. Only the DRM lookup can fail, and
 * it returns an empty string instead of throwing.
 */
package com.talnoza.network.util;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    /**
     * 获取手机品牌型号
     */
    public static String getDeviceModel() {
        // Example: brand "X" and model "Y" give "X-Y".
        return Build.BRAND + "-" + Build.MODEL; // 品牌 + 型号
    }

    /**
     * 获取手机品牌
     */
    public static String getDeviceBRAND() {
        return Build.BRAND; // 品牌
    }

    /**
     * 获取安卓ID（非设备唯一ID）
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 使用Java代码获取DRM设备唯一ID
     */
    public static String getDrmDeviceId() {
        try {
            // The UUID selects the DRM scheme; the MediaDrm constructor throws if the device does
            // not support it, and the catch below returns an empty string.
            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID);

            byte[] deviceUniqueId;
            try {
                deviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            } finally {
                mediaDrm.release();
            }
            if (deviceUniqueId == null) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            for (byte b : deviceUniqueId) {
                // Each byte becomes two hex digits; %02x prints a negative byte as its unsigned
                // value, so -1 gives "ff".
                sb.append(String.format("%02x", b));
            }

            return sb.toString();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return "";
    }
}
