// Stand-in for libv2ray's V2RayPoint, the running core: runLoop checks the config (JSON with an outbound
// server) and marks the core running; stopLoop marks it stopped and calls the app's shutdown back.
package libv2ray;

import java.net.InetSocketAddress;

import org.json.JSONObject;

public class V2RayPoint {
    private final V2RayVPNServiceSupportsSet callback;
    private volatile boolean running;
    private String configureFileContent = "";

    V2RayPoint(V2RayVPNServiceSupportsSet callback) {
        this.callback = callback;
    }

    public void setConfigureFileContent(String content) {
        configureFileContent = content;
    }

    public boolean getIsRunning() {
        return running;
    }

    public void runLoop(boolean preferIPv6) throws Exception {
        outboundAddress(configureFileContent);
        running = true;
    }

    public void stopLoop() throws Exception {
        running = false;
        callback.shutdown();
    }

    static InetSocketAddress outboundAddress(String config) throws Exception {
        JSONObject server = new JSONObject(config).getJSONArray("outbounds").getJSONObject(0)
                .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
        return new InetSocketAddress(server.getString("address"), server.getInt("port"));
    }
}
