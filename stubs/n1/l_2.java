// Stand-in for the billing library's product of a details query: a product id, b product type.
package n1;

public final class l_2 {
    public final String a;
    public final String b;

    public l_2(k_2 builder) {
        a = builder.a;
        b = builder.b;
    }
}
