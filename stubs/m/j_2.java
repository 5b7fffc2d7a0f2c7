// Stand-in for the billing library's request timeout: the listener hears SERVICE_TIMEOUT with no
// items. Kind 7 purchases, 8 purchase history, 9 product details.
package m;

import java.util.List;

import n1.a_2;
import n1.h_2;
import n1.i_2;
import n1.t_2;
import n1.x_2;

public final class j_2 implements Runnable {
    final Object a;
    final int b;

    public j_2(a_2 client, Object listener, int kind) {
        a = listener;
        b = kind;
    }

    @Override
    public void run() {
        if (b == 7) {
            ((h_2) a).c(x_2.i, List.of());
        } else if (b == 8) {
            ((t_2) a).onResult(x_2.i, List.of());
        } else {
            ((i_2) a).b(x_2.i, List.of());
        }
    }
}
