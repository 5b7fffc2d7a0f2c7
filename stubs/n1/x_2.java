// Stand-in for the billing library's results.
package n1;

public final class x_2 {
    /** In-app messages requested or not; not reported. */
    public static final f_2 a = a("", 0);
    public static final f_2 b = a("Billing service unavailable on device.", 3);
    public static final f_2 c = a("Client is already connecting.", 5);
    public static final f_2 d = a("Invalid product type.", 5);
    public static final f_2 e = a("Extra params not supported.", -2);
    public static final f_2 g = a("", 0);
    public static final f_2 h = a("Service not connected.", -1);
    public static final f_2 i = a("Timeout.", -3);
    public static final f_2 j = a("Subscriptions not supported.", -2);
    public static final f_2 l = a("Multi-item purchases not supported.", -2);
    public static final f_2 m = a("Offer tokens not supported.", -2);
    public static final f_2 n = a("Product details not supported.", -2);
    public static final f_2 p = a("No purchases listener.", 5);

    public static f_2 a(String message, int code) {
        return new f_2(code, message);
    }
}
