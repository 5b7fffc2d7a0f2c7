// Stand-in for the billing library's requests: kind 0 product details (of the query's products
// alone), 1 purchases, 2 purchase history, answered OK on the client's handler with what the service
// gives (nothing without one); kind 3 returns the service's buy intent.
package n1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class o_2 implements Callable {
    final a_2 a;
    final Object b;
    final Object c;
    final int d;

    public o_2(a_2 client, Object request, Object listener, int kind) {
        a = client;
        b = request;
        c = listener;
        d = kind;
    }

    @Override
    public Object call() {
        y_2 service = a.g;
        if (d == 3) {
            return service == null ? null : service.b((String) b);
        }
        List answer = service == null ? new ArrayList() : new ArrayList(service.a(d));
        if (d == 0) {
            answer.removeIf(details -> ((m_2) b).a.stream().noneMatch(product -> ((l_2) product).a.equals(((j_2) details).c)));
        }
        a.b().post(() -> {
            if (d == 0) {
                ((i_2) c).b(x_2.g, answer);
            } else if (d == 1) {
                ((h_2) c).c(x_2.g, answer);
            } else {
                ((t_2) c).onResult(x_2.g, answer);
            }
        });
        return null;
    }
}
