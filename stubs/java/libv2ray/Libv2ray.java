// Stand-in for the gomobile core engine libv2ray (not served anywhere): only the members the app calls.
package libv2ray;

public abstract class Libv2ray {
    private Libv2ray() {
    }

    public static void initV2Env() {
    }
}
