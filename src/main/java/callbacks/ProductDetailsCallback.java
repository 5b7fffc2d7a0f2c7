package callbacks;

import android.util.Log;

import app.billing.flow.BillingManager;

import java.util.List;

import n1.f_2;
import n1.i_2;
import n1.j_2;

/**
 * Hears a product details query: records its response code and keeps the details by product id,
 * or tells the page of a failure. Kind 2 is the "subs" query, the only one.
 */
public final class ProductDetailsCallback implements i_2 {
    public final BillingManager manager;
    public final List productIds;

    public ProductDetailsCallback(BillingManager manager, int kind, List productIds) {
        this.manager = manager;
        this.productIds = productIds;
    }

    @Override
    public void b(f_2 result, List details) {
        Log.d("Billing", "Product details for " + productIds + ": " + result.b());
        manager.attempts = result.b();
        if (result.b() != 0) {
            manager.purchaseListener.a(result.b(), 4);
            return;
        }
        for (Object item : details) {
            manager.productDetailsById.put(((j_2) item).c, item);
        }
    }
}
