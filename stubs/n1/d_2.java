// Stand-in for the billing library's subscription update params: a old purchase token, b original
// external transaction id, d proration mode, e replacement mode.
package n1;

public final class d_2 {
    public String a;
    public String b;
    public boolean c;
    public int d;
    public int e;
}
