/*
 * Bound Android service that owns a WebSocketClient for its whole life: onCreate creates the
 * client and connects, bound callers can restart or close the socket through the binder, and
 * onDestroy closes it. The URL is built from the MMKV entry SECOND_B, the device ID and a fixed
 * app ID parameter.
 */
package com.talnoza.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.talnoza.network.util.Utils;

/**
 * The type Web socket service.
 */
public class WebSocketService extends Service {
    private final IBinder binder = new WebSocketBinder();
    private WebSocketClient webSocketClient;
    MMKV mmkv = MMKV.defaultMMKV();


    /**
     * getService hands back the running service object itself, so only clients in the same process
     * can use this binder.
     */
    public class WebSocketBinder extends Binder {
        /**
         * Gets service.
         *
         * @return the service
         */
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化 WebSocket 客户端
        webSocketClient = new WebSocketClient(this);
        connectWebSocket();
        Log.d("com.talnoza.network", "WebSocketService已创建");
    }

    private void connectWebSocket(){
        String second_b = mmkv.decodeString("SECOND_B", "203.0.113.10:18000");
        String url = "ws://" + second_b + "/ws?device_id=" + Utils.INSTANCE.getDeviceID() + "&x_app_id=6";
        webSocketClient.startWebSocket(url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 返回 Binder 实例
        return binder;
    }

    /**
     * Restart web socket.
     */
    public void restartWebSocket() {
        // Closing first cancels the old socket's ping and any pending reconnect before a new
        // connection is started.
        webSocketClient.closeWebSocket();
        connectWebSocket();
    }

    /**
     * Close web socket.
     */
    public void closeWebSocket() {
        webSocketClient.closeWebSocket();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webSocketClient.closeWebSocket();
        Log.d("com.talnoza.network", "WebSocketService已销毁");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ensure service restarts if killed by the system
        return START_STICKY;
    }
}
