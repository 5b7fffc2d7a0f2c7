// Stand-in for the purchase listener type that BillingManager reports to: a a failure (response
// code, kind), b purchases JSON (json, kind).
package u4;

public interface f_2 {
    void a(int responseCode, int kind);

    void b(String json, int kind);
}
