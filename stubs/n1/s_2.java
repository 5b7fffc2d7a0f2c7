// Stand-in for the billing library's connection to the store's billing service. Once bound, the
// client is connected with every feature BillingManager checks, and the listener hears OK.
package n1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class s_2 implements ServiceConnection {
    final a_2 a;
    final g_2 b;

    public s_2(a_2 client, g_2 listener) {
        a = client;
        b = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        a.g = service == null ? null : (y_2) service.queryLocalInterface(y_2.DESCRIPTOR);
        a.a = 2;
        a.i = a.k = a.l = a.m = a.n = a.o = a.p = a.q = true;
        b.a(x_2.g);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.g = null;
        a.a = 0;
    }
}
