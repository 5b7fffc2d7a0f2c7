// Stand-in for the billing library's product details, read from the store's JSON: b the JSON, c the
// product id, d its type, h its details token, i its serialized doc id, j its subscription offers.
package n1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class j_2 {
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String h;
    public final String i;
    public final ArrayList j = new ArrayList();

    public j_2(String json) throws JSONException {
        b = new JSONObject(json);
        c = b.getString("productId");
        d = b.getString("type");
        h = b.optString("skuDetailsToken");
        i = b.optString("serializedDocid");
        JSONArray offers = b.optJSONArray("subscriptionOfferDetails");
        for (int k = 0; offers != null && k < offers.length(); k++) {
            j.add(offers.getJSONObject(k));
        }
    }

    /** The one-time purchase offer; subscriptions have none. */
    public n_2 a() {
        return null;
    }
}
