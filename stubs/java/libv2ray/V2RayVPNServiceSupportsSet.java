// Stand-in for libv2ray's callback interface (the core calls the app back through it): only shutdown is used.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long shutdown();
}
