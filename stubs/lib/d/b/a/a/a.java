package d.b.a.a;

import android.content.Context;

/**
 * Stand-in for an unidentified third-party SDK (obfuscated as d.b.a.a) that BaseApplication initialises at start.
 * The SDK is not served by any registry; this stand-in initialises nothing and never fails.
 */
public final class a {

    private a() {
    }

    public static void f(Context context) throws d.b.a.a.b.a {
    }
}
