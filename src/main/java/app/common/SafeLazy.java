/*
 * Computes a value on first request and caches it. A volatile field with a lock means concurrent
 * callers run the initializer at most once and all see the same result.
 */
package app.common;

import a1.z0_2;

import androidx.activity.t_2;

import c3.d_2;

import java.io.Serializable;

import z3.a_2;

public final class SafeLazy implements Serializable {

    public a_2 initializer;

    public volatile Object cachedValue;

    public final Object lock;

    public SafeLazy(t_2 initializer) {
        this.initializer = initializer;
        this.cachedValue = z0_2.h;
        // The lock is this instance, so outside code synchronizing on it also blocks getValue's
        // slow path.
        this.lock = this;
    }

    public final Object getValue() {
        Object value;
        Object current = this.cachedValue;
        z0_2 uninitialized = z0_2.h;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            // Re-read under the lock, because another thread may have stored the value after the
            // unlocked check.
            value = this.cachedValue;
            if (value == uninitialized) {
                a_2 init = this.initializer;
                d_2.q(init);
                value = init.a();
                this.cachedValue = value;
                // Dropping the initializer after its single use lets it be garbage collected.
                this.initializer = null;
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        // Reports without forcing the computation.
        if (this.cachedValue != z0_2.h) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
