// Stand-in for the billing library's buy-intent request: the bound service's answer, or none (null,
// read as an error) without one.
package n1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class q_2 implements Callable {
    final a_2 a;
    final String b;

    public q_2(a_2 client, int apiVersion, String productId, String type, e_2 params, Bundle extras) {
        a = client;
        b = productId;
    }

    @Override
    public Object call() {
        return a.g == null ? null : a.g.b(b);
    }
}
