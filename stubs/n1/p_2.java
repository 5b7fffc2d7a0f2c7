// Stand-in for the billing library's request to show in-app messages: the store has none to show,
// so the callback hears 0 (nothing to do).
package n1;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.Callable;

public final class p_2 implements Callable {
    final r_2 a;

    public p_2(a_2 client, Bundle extras, Activity activity, r_2 callback) {
        a = callback;
    }

    @Override
    public Object call() {
        a.a(0);
        return null;
    }
}
