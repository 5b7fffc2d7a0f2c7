// Stand-in for the billing library's activity that shows the store's purchase screen: only its
// class is used, as the target of the launch intent. Nothing is bought here.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
