package app.billing.flow;

import n1.f_2;
import n1.g_2;

/**
 * Hears the billing setup: records its response code, queries details, purchases and in-app
 * messages once set up, and tells the page of a failure.
 */
public final class ConnectionListener implements g_2 {
    public final BillingManager manager;

    public ConnectionListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(f_2 result) {
        manager.pendingRequestCode = result.b();
        if (result.b() == 0) {
            manager.initialized = true;
            manager.queryProductDetails();
        } else {
            manager.purchaseListener.a(result.b(), 0);
        }
    }
}
