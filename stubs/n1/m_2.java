// Stand-in for the billing library's product details query params: a the products (l_2).
package n1;

import java.util.List;

public final class m_2 {
    public final List a;

    public m_2(g.q0_2 builder) {
        a = builder.c;
    }
}
