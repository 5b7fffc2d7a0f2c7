package app.billing.flow;

import android.util.Log;

import java.util.List;

import n1.f_2;
import n1.h_2;

/**
 * The client's purchases listener. A purchase flow's outcome is recorded and, on success, the
 * active purchases are queried again; a purchases query's outcome is recorded and its purchases go
 * to the page as a JSON array of their original JSON; in-app message answers are logged.
 */
public final class PurchasesResponseListener implements h_2 {
    public final BillingManager manager;

    public PurchasesResponseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(f_2 result, List purchases) {
        manager.version = result.b();
        if (result.b() == 0) {
            manager.queryPurchases();
        } else {
            manager.purchaseListener.a(result.b(), 2);
        }
    }

    @Override
    public void b(int responseCode) {
        Log.d("Billing", "In-app message response " + responseCode);
    }

    @Override
    public void c(f_2 result, List purchases) {
        manager.retryDelay = result.b();
        if (result.b() == 0) {
            manager.pendingSku = "[" + String.join(",", purchases) + "]";
            manager.purchaseListener.b(manager.pendingSku, 1);
        } else {
            manager.purchaseListener.a(result.b(), 3);
        }
    }
}
