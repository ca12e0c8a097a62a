/*
 * Keeps one authenticated WebSocket connection open and stops the VPN service when server messages
 * call for it. startWebSocket opens the socket and prepares a ping task; the listener starts that
 * task on open, and it then sends a JSON ping every 5 seconds through a main-looper handler. A
 * failure stops the ping and, up to ten times in a row, schedules a new connection after 3 seconds
 * to an address read from MMKV; a successful open resets the count. closeWebSocket ends the
 * connection and clears every task queued on the handler.
 */
package com.talnoza.network.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.talnoza.network.handler.V2RayServiceManager;
import com.talnoza.network.util.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Web socket client.
 */
public class WebSocketClient {
    private final MMKV mmkv = MMKV.defaultMMKV();
    private final OkHttpClient client;
    private Handler handler;

    private Runnable pingRunnable;
    private WebSocket webSocket;
    /**
     * Counts consecutive failed attempts and is reset to 0 only in onOpen. With 10 retries 3000 ms
     * apart, the tenth failure without an open schedules the last attempt, and the eleventh only
     * logs an error.
     */
    private int retryCount = 0;
    private final int maxRetries = 10;
    private final long retryDelay = 3000; // 3 seconds

    private Context context;

    /**
     * Instantiates a new Web socket client.
     *
     * @param context the context
     */
    public WebSocketClient(Context context) {
        handler = new Handler(Looper.getMainLooper());
        // A read timeout of zero disables it, so the client does not drop a socket that is quiet
        // between pings.
        client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS) // No read timeout
                .addInterceptor(chain -> {
                    Request originalRequest = chain.request();
                    // The token is read on each request, so every reconnect sends the token
                    // current at that moment in the Authorization header.
                    String token = Utils.INSTANCE.getToken();
                    Request newRequest = originalRequest.newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .build();
                    return chain.proceed(newRequest);
                })
                .build();
        this.context = context;
    }

    /**
     * Start web socket.
     */
    public void startWebSocket(String url){
        Request request = new Request.Builder().url(url).build();
        WebSocketListener webSocketListener = new WebSocketListenerImpl();
        webSocket = client.newWebSocket(request, webSocketListener);

        // Re-posts itself every 5 seconds once onOpen first posts it; each call makes a fresh
        // runnable, and the listener's removeCallbacks cancels only the current one.
        pingRunnable = new Runnable() {
            @Override
            public void run() {
                sendPingMessage();
                handler.postDelayed(this, 5000); // 5 seconds
            }
        };
    }

    /**
     * Close web socket.
     */
    public void closeWebSocket() {
        if (webSocket != null) {
            webSocket.close(1000, "服务关闭");
            // With the field null, any later sendPingMessage sends nothing.
            webSocket = null;
        }
        // The handler belongs to this client alone, so clearing it with a null token cannot cancel
        // work posted by other code.
        handler.removeCallbacksAndMessages(null); // ping and any pending reconnect
    }

    private void sendPingMessage() {
        JSONObject ping = new JSONObject();
        try {
            ping.put("action", "ping");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (webSocket != null) {
            webSocket.send(String.valueOf(ping));
        }
        Log.d("com.talnoza.network", "send: " + ping);
    }

    private class WebSocketListenerImpl extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.d("com.talnoza.network", "onOpen: WebSocket连接已打开");
            retryCount = 0;
            sendPingMessage();
            handler.postDelayed(pingRunnable, 5000); // 5 seconds
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.d("com.talnoza.network", "onMessage: 收到WebSocket消息: " + text);

            // 解析消息
            try {
                // Messages are JSON with an action field; a missing field or malformed text raises
                // JSONException, which is rethrown unchecked.
                JSONObject msg = new JSONObject(text);
                        String action = msg.getString("action");
                        // 关闭服务
            if (action.equals("logout")) {
                V2RayServiceManager.INSTANCE.stopVService(context);
                return;
            }

            // 收到 package_info 消息，如果已过期，关闭服务
            if (action.equals("package_info")) {
                // msg carries a JSON document encoded as a string, so it is parsed a second time;
                // a msg of {"exp":true} stops the service, while exp false leaves it running.
                String msgStr = msg.getString("msg");
                JSONObject msgJson = new JSONObject(msgStr);
                boolean exp = msgJson.getBoolean("exp");
                if (exp) {
                    V2RayServiceManager.INSTANCE.stopVService(context);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.d("com.talnoza.network", "onMessage: 收到WebSocket二进制消息");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d("com.talnoza.network", "onClosing: WebSocket连接正在关闭");
            // Answers the peer's close with the normal code 1000 to complete the closing
            // handshake.
            webSocket.close(1000, null);
            handler.removeCallbacks(pingRunnable); // Stop ping messages
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.d("com.talnoza.network", "onFailure: WebSocket连接失败");
            handler.removeCallbacks(pingRunnable); // Stop ping messages
            if (retryCount < maxRetries) {
                retryCount++;
                Log.d("com.talnoza.network", "尝试重新连接WebSocket，第 " + retryCount + " 次");
                handler.postDelayed(() -> {
                    // The URL is rebuilt from the stored address rather than the one last passed
                    // to startWebSocket, so a reconnect uses whatever SECOND_B holds at that
                    // moment, or the built-in default.
                    String second_b = mmkv.decodeString("SECOND_B", "203.0.113.10:18000");

                    String url = "ws://" + second_b + "/ws?device_id=" + Utils.INSTANCE.getDeviceID() + "&x_app_id=6";
                    startWebSocket(url);
                }, retryDelay);
            } else {
                Log.e("com.talnoza.network", "已达到最大重试次数，无法连接WebSocket");
            }
        }
    }
}
