package document;

import android.net.Uri;

/** Bytes to write to the place the user picked. */
public final class FileData {
    public final Uri uri;
    public final byte[] bytes;

    public FileData(Uri uri, byte[] bytes) {
        this.uri = uri;
        this.bytes = bytes;
    }
}
