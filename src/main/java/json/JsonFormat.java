/*
 * Builds JSON text by hand, for example a Rect as an object of its four edges.
 */
package json;

import android.graphics.Rect;

public final class JsonFormat {
    private JsonFormat() {
    }

    /**
     * json is inserted as-is, so it must already be valid JSON text.
     */
    public static String field(String name, String json) {
        return "\"" + name + "\":" + json;
    }

    public static String rectToJson(Rect rect) {
        if (rect == null) {
            return "null";
        }
        // Example: Rect(1, 2, 3, 4) gives {"left":1,"top":2,"right":3,"bottom":4}.
        return "{" + field("left", String.valueOf(rect.left)) + "," + field("top", String.valueOf(rect.top)) + ","
            + field("right", String.valueOf(rect.right)) + "," + field("bottom", String.valueOf(rect.bottom)) + "}";
    }
}
