// Stand-in for a library null check of a parameter.
package b4;

public final class i_2 {
    public static void p(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
