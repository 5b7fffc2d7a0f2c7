// Stand-in for the store's billing service as the client sees it: the local interface a bound binder
// may return for DESCRIPTOR. No store is installed here, so nothing shipped provides one.
package n1;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface y_2 extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Kind 0: product details (j_2); 1: purchases, 2: purchase history (original JSON strings). */
    List a(int kind);

    /** The buy intent of a product: RESPONSE_CODE, DEBUG_MESSAGE and BUY_INTENT. */
    Bundle b(String productId);
}
