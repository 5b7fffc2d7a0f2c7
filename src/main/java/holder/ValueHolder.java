/*
 * Pairs a fixed int kind with one mutable value, initially null.
 */
package holder;

public final class ValueHolder {
    public final int kind;
    public Object value;

    public ValueHolder(int kind) {
        this.kind = kind;
    }
}
