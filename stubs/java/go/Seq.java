// Stand-in for gomobile's go.Seq (comes with the libv2ray core): holds the context the core is given.
package go;

public abstract class Seq {
    private static Object context;

    private Seq() {
    }

    public static void setContext(Object ctx) {
        context = ctx;
    }
}
