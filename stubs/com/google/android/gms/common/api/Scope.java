// Stands in for an OAuth scope of Google sign-in: a scope name with value equality.
package com.google.android.gms.common.api;

public final class Scope {

    public final String a;

    public Scope(String name) {
        a = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && a.equals(((Scope) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
