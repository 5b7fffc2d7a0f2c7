// Stand-in for the billing library's one-time purchase offer (a: its offer token).
package n1;

public final class n_2 {
    public String a;
}
