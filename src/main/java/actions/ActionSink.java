/*
 * Runs requests from elsewhere in the app against an activity held only through a weak reference,
 * so holding this object does not keep a finished activity alive. Each method fetches the context
 * first: submit and showDialog do nothing once it is gone, while saveImage throws. saveImage
 * inserts a MediaStore row under the shared pictures folder and writes the bytes through the
 * returned Uri.
 */
package actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.android.gms.internal.play_billing.q0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/** Runs the client's requests against the activity, held weakly: tasks, dialogs and saved images. */
public final class ActionSink {
    /**
     * Cleared by the garbage collector once the activity is no longer strongly reachable, so every
     * use must check get() for null.
     */
    public final WeakReference<Context> contextRef;
    public final int kind;

    public ActionSink(Activity activity) {
        // Defaults kind to -1.
        this(activity, -1);
    }

    public ActionSink(Activity activity, int kind) {
        this.contextRef = new WeakReference<>(activity);
        this.kind = kind;
    }

    public void submit(q0_2 task) {
        // Calls task.h with the live context; a collected activity silently drops the task.
        Context context = contextRef.get();
        if (context != null) {
            task.h(context);
        }
    }

    public void showDialog(String title, String message, String positive, String negative,
            DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        Context context = contextRef.get();
        if (context != null) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
        }
    }

    /** Stores the image in the shared pictures. */
    public void saveImage(String name, String mimeType, byte[] bytes) throws IOException {
        Context context = contextRef.get();
        // Unlike the other methods, a missing context is reported, because the caller expects a
        // file.
        if (context == null) {
            throw new IOException("No context to save " + name);
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // The resolver returns null when it cannot create the entry, for example when the provider
        // rejects the values.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("Could not create " + name);
        }
        // try-with-resources accepts a null resource and just skips its close, so the explicit
        // null check is what reports it.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("Could not open " + uri);
            }
            out.write(bytes);
        }
    }
}
