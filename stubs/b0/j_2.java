// Stand-in for a library bundle helper: puts a binder.
package b0;

import android.os.Bundle;
import android.os.IBinder;

public final class j_2 {
    public static void b(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
