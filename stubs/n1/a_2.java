// Stand-in for the billing library's client. It binds the store's billing service as BillingManager
// does; once bound, requests run on a background executor and are answered from the bound binder's
// local interface y_2, or with nothing (no products, no purchases) when it has none. The purchase
// screen's outcome (ProxyBillingActivity's broadcast) goes to the purchases-updated listener.
package n1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class a_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b = "stand-in";
    public final Handler c = new Handler(Looper.getMainLooper());
    /** Holds the purchases-updated listener. */
    public final r_2 d;
    public final Context e;
    public final w_2 f = new g.c_2();
    /** The bound service's answers, or null. */
    public y_2 g;
    public s_2 h;
    /** Features of the connected service. */
    public boolean i, k, l, m, n, o, p, q, u;
    /** Runs the requests one at a time. */
    public final ExecutorService j = Executors.newSingleThreadExecutor();

    public a_2(Context context, h_2 listener) {
        e = context.getApplicationContext();
        d = new r_2(c, listener);
        e.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent outcome) {
                d.b.a(x_2.a("", outcome.getIntExtra("RESPONSE_CODE", 1)), outcome.getStringArrayListExtra(ProxyBillingActivity.PURCHASES));
            }
        }, new IntentFilter(ProxyBillingActivity.ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    public boolean a() {
        return a == 2;
    }

    public Handler b() {
        return c;
    }

    /** Tells the purchases-updated listener the outcome of a launch that did not start. */
    public void c(f_2 result) {
        d.b.a(result, null);
    }

    /** The result of a request that could not start. */
    public f_2 d() {
        return x_2.h;
    }

    /** Runs task, or returns null when it can't start; after timeout ms an unfinished task is cancelled and onTimeout runs on handler. */
    public Future f(Callable task, long timeout, Runnable onTimeout, Handler handler) {
        Future future;
        try {
            future = j.submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout);
        return future;
    }
}
