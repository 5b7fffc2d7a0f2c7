// Stand-in for the billing library's product of a purchase flow: a its details, b the offer token.
package n1;

public final class c_2 {
    public final j_2 a;
    public final String b;

    public c_2(m.a0_2 builder) {
        a = builder.c;
        b = builder.d;
    }
}
