/*
 * Holds two values as one object whose equality, hash and text form are all derived from both
 * components, compared first then second.
 */
package app.common;

import c3.d_2;

import java.io.Serializable;

public final class Pair implements Serializable {

    public final Object first;

    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        if (!d_2.c(this.first, pair.first)) {
            return false;
        }
        return d_2.c(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        Object firstValue = this.first;
        int secondHash = 0;
        // A null component hashes as 0 and the first is weighted by 31. For example, first hash 2
        // with second hash 5 gives 67, while the swapped pair gives 157.
        int hashCode = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        Object secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }
        return hashCode + secondHash;
    }

    @Override
    public final String toString() {
        Object firstValue = this.first;
        Object secondValue = this.second;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // A null component prints as "null", so a pair of null and 3 reads "(null, 3)".
        sb.append(firstValue);
        sb.append(", ");
        sb.append(secondValue);
        sb.append(")");
        return sb.toString();
    }
}
