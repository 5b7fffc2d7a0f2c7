// Stand-in for the billing library's event factory: b a failed request, c a service event.
package n1;

import com.google.android.gms.internal.play_billing.q2_2;
import com.google.android.gms.internal.play_billing.t2_2;

public final class v_2 {
    public static q2_2 b(int reason, int operation, f_2 result) {
        return new q2_2(reason, operation, result.b());
    }

    public static t2_2 c(int operation) {
        return new t2_2(operation);
    }
}
