// Stand-in for the billing library's immutable list; b is an empty one.
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class f_2 extends d_2 {
    public static final d_2 b = m(List.of());
    final Object[] a;

    f_2(Object[] items) {
        a = items;
    }

    public static f_2 m(List list) {
        return new f_2(list.toArray());
    }

    @Override
    public Object get(int index) {
        return a[index];
    }

    @Override
    public int size() {
        return a.length;
    }
}
