// Stand-in for the gomobile core engine libv2ray (not served anywhere): only the members the app calls.
// It reads the first outbound's server address and port from the JSON config it is given; the delay it
// measures is the time to open a TCP connection there. It carries no traffic.
package libv2ray;

import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class Libv2ray {
    private Libv2ray() {
    }

    public static void initV2Env() {
    }

    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet callback, boolean isGoMobile) {
        return new V2RayPoint(callback);
    }

    // Milliseconds to connect to the config's server; throws when it cannot be reached. The url is not fetched.
    public static long measureOutboundDelay(String config, String url) throws Exception {
        InetSocketAddress address = V2RayPoint.outboundAddress(config);
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(address, 3000);
        }
        return (System.nanoTime() - start) / 1_000_000;
    }
}
