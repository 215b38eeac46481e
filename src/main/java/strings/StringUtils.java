package strings;

import kotlin.text.StringsKt;

/**
 * Kotlin string helpers for the Java listeners and the share text, passed on to StringsKt.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean equalsIgnoreCase(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }

    /** Drops the common indent and the blank first and last lines. */
    public static String clean(String text) {
        return StringsKt.trimIndent(text);
    }
}
