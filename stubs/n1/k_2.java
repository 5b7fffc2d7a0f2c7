// Stand-in for the billing library's product builder: a product id, b product type.
package n1;

public final class k_2 {
    public String a;
    public String b;
}
