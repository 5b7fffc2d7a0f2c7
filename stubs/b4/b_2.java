// Stand-in for a library list view of an array.
package b4;

import java.util.AbstractList;

public final class b_2 extends AbstractList {
    final Object[] a;

    public b_2(Object[] items) {
        a = items;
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
