// Stand-in for the billing library's product details query params builder: c the products.
package g;

import com.google.android.gms.internal.play_billing.f_2;

public final class q0_2 {
    public f_2 c;
}
