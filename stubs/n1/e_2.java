// Stand-in for the billing library's purchase flow params. Account id (b), profile id (c) and the
// flags a and g are never set by this program; f (sku details) is always empty.
package n1;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public boolean a;
    public String b;
    public String c;
    public final d.j_2 d = new d.j_2();
    public final com.google.android.gms.internal.play_billing.f_2 e;
    public final List f = new ArrayList();
    public boolean g;

    e_2(b_2 builder) {
        d.d = builder.g.a;
        d.e = builder.g.b;
        d.b = builder.g.d;
        d.c = builder.g.e;
        e = com.google.android.gms.internal.play_billing.f_2.m(builder.e);
    }
}
