/*
 * Listener for the OK button of the browser-missing dialogs; it adds nothing, so the button only
 * dismisses.
 */
package browser;

import android.content.DialogInterface;

public final class FallbackClickListener implements DialogInterface.OnClickListener {

    public FallbackClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Keep default (dismiss) behavior
    }

}
