// Stand-in for an obfuscated helper BillingManager calls on legacy sku details, which this program
// never has: l does nothing. The type is also m.a0_2's unused constructor argument.
package androidx.lifecycle;

public final class u_2 {
    public static void l(Object value) {
    }
}
