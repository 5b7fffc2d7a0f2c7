// Stand-in for the billing library's purchase flow params builder: e the products (c_2), g the
// subscription update.
package n1;

import java.util.ArrayList;

public final class b_2 {
    public ArrayList e;
    public d_2 g;

    public e_2 a() {
        return new e_2(this);
    }
}
