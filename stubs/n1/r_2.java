// Stand-in for the billing library's listener held with a handler: b hears updated purchases and
// in-app message answers, the latter given on handler a.
package n1;

import android.os.Handler;

public final class r_2 {
    public final Handler a;
    public final h_2 b;

    public r_2(Handler handler, h_2 listener) {
        a = handler;
        b = listener;
    }

    public void a(int responseCode) {
        a.post(() -> b.b(responseCode));
    }
}
