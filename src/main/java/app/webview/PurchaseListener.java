package app.webview;

/**
 * Tells the page of billing outcomes on the client's main handler: failures (kinds 0 setup,
 * 1 history, 2 purchase listener, 3 purchases, 4 product details) and purchases JSON (0 history,
 * 1 active purchases).
 */
public final class PurchaseListener implements u4.f_2 {
    public final PonyTownWebClient client;

    public PurchaseListener(PonyTownWebClient client) {
        this.client = client;
    }

    @Override
    public void a(int responseCode, int kind) {
        client.mainHandler.post(new BillingErrorRunnable(client, responseCode, kind));
    }

    @Override
    public void b(String json, int kind) {
        client.mainHandler.post(new PurchaseUpdateRunnable(client, json, kind));
    }
}
