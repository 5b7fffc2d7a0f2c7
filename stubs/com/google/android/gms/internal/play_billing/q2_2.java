// Stand-in for the billing library's event of a failed request.
package com.google.android.gms.internal.play_billing;

public record q2_2(int reason, int operation, int responseCode) {
}
