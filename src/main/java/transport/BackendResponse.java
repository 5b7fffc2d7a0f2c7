/*
 * Immutable value that pairs an int-coded status with the wait before the next request, and
 * compares by value.
 */
package transport;

import androidx.lifecycle.u_2;

import enums.EnumSupport;

public final class BackendResponse {
    public final int status;
    public final long nextRequestWaitMillis;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // A status of 0 stands for an absent value and is rejected, so every instance carries a
        // nonzero status.
        if (status == 0) {
            throw new NullPointerException("Null status");
        } else {
            this.status = status;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof BackendResponse) {
            BackendResponse o2 = (BackendResponse) o;
            return EnumSupport.equal(this.status, o2.status) && this.nextRequestWaitMillis == o2.nextRequestWaitMillis;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The status hash is combined with the long folded to 32 bits by XOR of its two halves.
        // For a wait of 1000 ms the high half is zero, so the long contributes 1000.
        int i = ((EnumSupport.hash(this.status) ^ 1000003) * 1000003) ^ (int) (this.nextRequestWaitMillis ^ (this.nextRequestWaitMillis >>> 32));
        return i;
    }

    @Override
    public final String toString() {
        return "BackendResponse{status=" + u_2.n(this.status) + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
