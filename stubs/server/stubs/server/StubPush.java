// Stand-in for the app's push server (ws://SECOND_B/ws): takes sessions by Bearer token, answers each ping with package_info (exp), pushes "logout".
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

class StubPush {
    final StubServer server;
    final MockWebServer web = new MockWebServer();
    final Map<String, List<WebSocket>> sockets = new ConcurrentHashMap<>();

    StubPush(StubServer server) throws IOException {
        this.server = server;
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String auth = request.getHeader("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
                String path = request.getPath();
                if (path == null || !path.matches("/ws(\\?.*)?") || server.expired(token) == null) {
                    return new MockResponse().setResponseCode(401);
                }
                return new MockResponse().withWebSocketUpgrade(new Listener(token));
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    int port() {
        return web.getPort();
    }

    void send(String token, Object message) {
        for (WebSocket ws : sockets.getOrDefault(token, List.of())) ws.send(server.gson.toJson(message));
    }

    void close() throws IOException {
        web.shutdown();
    }

    class Listener extends WebSocketListener {
        final String token;

        Listener(String token) {
            this.token = token;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            sockets.computeIfAbsent(token, k -> new CopyOnWriteArrayList<>()).add(ws);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            if (!"ping".equals(server.gson.fromJson(text, Map.class).get("action"))) return;
            Boolean exp = server.expired(token);
            ws.send(server.gson.toJson(exp == null ? StubServer.map("action", "logout")
                    : StubServer.map("action", "package_info", "msg", server.gson.toJson(StubServer.map("exp", exp)))));
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // This stub always closes with 1000 and no reason. The WebSocket protocol has an
            // endpoint usually echo the status code it received.
            ws.close(1000, null);
            sockets.getOrDefault(token, List.of()).remove(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            sockets.getOrDefault(token, List.of()).remove(ws);
        }
    }
}
