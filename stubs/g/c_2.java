// Stand-in for the billing library's event logger: events go to the log.
package g;

import android.util.Log;

import com.google.android.gms.internal.play_billing.q2_2;
import com.google.android.gms.internal.play_billing.t2_2;

public final class c_2 implements n1.w_2 {
    public void H(q2_2 event) {
        Log.d("BillingClient", event.toString());
    }

    public void I(t2_2 event) {
        Log.d("BillingClient", event.toString());
    }
}
