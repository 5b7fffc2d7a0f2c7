// Stand-in for the billing library's builder of a purchase flow product: c its details, d the offer
// token. The constructor's argument is unused.
package m;

import androidx.lifecycle.u_2;

import n1.j_2;

public final class a0_2 {
    public j_2 c;
    public String d;

    public a0_2(u_2 unused) {
    }
}
