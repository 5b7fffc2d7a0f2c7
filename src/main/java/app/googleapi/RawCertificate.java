/*
 * Keeps the whole certificate array but hashes only its first 25 bytes. copyOfRange zero-pads a
 * shorter array, so the length check passes.
 */
package app.googleapi;

import java.util.Arrays;

public final class RawCertificate extends GoogleCertificate {
    public final byte[] certBytes;

    public RawCertificate(byte[] array) {
        super(Arrays.copyOfRange(array, 0, 25));
        this.certBytes = array;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return this.certBytes;
    }
}
