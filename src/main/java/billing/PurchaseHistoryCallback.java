package billing;

import app.billing.flow.BillingManager;

import java.util.List;

import n1.f_2;
import n1.t_2;

/**
 * Hears a purchase history query: its records go to the page as a JSON array of their original
 * JSON, or the failure does.
 */
public final class PurchaseHistoryCallback implements t_2 {
    public final BillingManager manager;

    public PurchaseHistoryCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(f_2 result, List records) {
        if (result.b() == 0) {
            manager.pendingToken = "[" + String.join(",", records) + "]";
            manager.purchaseListener.b(manager.pendingToken, 0);
        } else {
            manager.purchaseListener.a(result.b(), 1);
        }
    }
}
