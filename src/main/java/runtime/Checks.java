package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin runtime checks the Java listeners call, passed on to Intrinsics.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static int compare(int first, int second) {
        return Intrinsics.compare(first, second);
    }
}
