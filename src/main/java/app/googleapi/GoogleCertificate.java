/*
 * Certificate data exposed through a binder stub. Each instance hashes the 25 bytes passed to its
 * constructor. Equality first compares those hashes, then compares the full bytes from
 * getCertificateBytes.
 */
package app.googleapi;

import android.os.RemoteException;
import android.util.Log;

import binder.BinderStub;
import binder.CertData;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import wrapper.ObjectHolder;

public abstract class GoogleCertificate extends BinderStub {

    public final int bytesHash;
    public GoogleCertificate(byte[] array) {
        super("com.google.android.gms.common.internal.ICertData", 1);
        // Any other length throws, so the hash always covers exactly 25 bytes.
        if (array.length != 25) {
            throw new IllegalArgumentException();
        } else {
            this.bytesHash = Arrays.hashCode(array);
        }
    }

    public static byte[] stringToBytes(String text) {
        try {
            // ISO-8859-1 maps each char from 0 to 255 to one byte. The charset is always
            // available, so the catch only wraps an impossible failure.
            return text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException unexpected) {
            throw new AssertionError(unexpected);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        CertData other;
        if (obj != null) {
            if (obj instanceof CertData) {
                byte[] bytes;
                try {
                    // lets the RemoteException handler below compile
                    if (false) {
                        throw (RemoteException) null;
                    }
                    other = (CertData) obj;
                    // Different hashes settle inequality cheaply, before any byte array is
                    // fetched.
                    if (((GoogleCertificate)other).bytesHash != this.bytesHash) {
                        return false;
                    } else  {
                        byte[] otherBytes = ((GoogleCertificate)other).getCertificateBytes();
                        ObjectHolder holder = new ObjectHolder(otherBytes);
                        bytes = (byte[]) holder.value;
                    }
                } catch (RemoteException remoteException) {
                    Log.e("GoogleCertificates", "Failed to get Google certificates from remote", remoteException);
                    return false;
                }
                return Arrays.equals(this.getCertificateBytes(), bytes);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Equal objects must share bytesHash to pass equals, so this hash agrees with equals.
        return this.bytesHash;
    }

    public abstract byte[] getCertificateBytes();
}
