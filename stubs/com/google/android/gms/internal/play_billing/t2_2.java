// Stand-in for the billing library's service event.
package com.google.android.gms.internal.play_billing;

public record t2_2(int operation) {
}
