/*
 * Argument checks that throw on null or, for strings, on empty values, and otherwise return the
 * value unchanged.
 */
package util;

public final class Checks {
    private Checks() {
    }

    public static <T> T requireValue(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkNotNull(Object value) {
        requireValue(value);
    }

    /**
     * Whitespace-only strings pass; only null and zero length fail.
     */
    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
