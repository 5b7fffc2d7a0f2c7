// Stand-in for the billing library's subscription update builder: b proration mode, c replacement
// mode, d old purchase token, e original external transaction id.
package d;

public final class j_2 {
    public int b;
    public int c;
    public String d;
    public String e;
}
