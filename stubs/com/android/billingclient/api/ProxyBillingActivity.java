// Stand-in for the billing library's activity that shows the store's purchase screen. It opens the
// store's BUY_INTENT for a result and hands the outcome to the billing client (n1.a_2) as a broadcast
// ACTION to the app's own package: the result's RESPONSE_CODE, with its purchases (their original
// JSON strings) in the string list extra PURCHASES when the result carries them; USER_CANCELED (1)
// when the screen returns with no answer; ERROR (6) when the buy intent can't be started.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    public static final String ACTION = "com.android.billingclient.api.PURCHASES_UPDATED";
    public static final String PURCHASES = "INAPP_PURCHASE_DATA_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
            try {
                startIntentSenderForResult(buyIntent.getIntentSender(), 0, new Intent(), 0, 0, 0);
            } catch (Exception e) {
                answer(new Intent().putExtra("RESPONSE_CODE", 6));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        answer(data == null ? new Intent() : data);
    }

    void answer(Intent outcome) {
        sendBroadcast(new Intent(ACTION).setPackage(getPackageName()).putExtras(outcome));
        finish();
    }
}
