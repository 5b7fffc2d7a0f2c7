/*
 * Supplies the dialog for a dialog fragment and forwards cancel events to an optional listener.
 */
package app.googleapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import fragment.BaseDialogFragment;

import util.Checks;

public class ErrorDialogFragment extends BaseDialogFragment {
    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    public AlertDialog alertDialog;

    @Override
    public final Dialog onCreateDialog() {
        // A preset dialog is returned as is. Otherwise showsDialog is turned off and a blank
        // AlertDialog is built once, then reused on later calls.
        Dialog dialog = this.dialog;
        if (dialog == null) {
            this.showsDialog = false;
            if(alertDialog==null) {
                Context context = getContext();
                Checks.checkNotNull(context);
                alertDialog=new AlertDialog.Builder(context).create();
            }
            dialog = this.alertDialog;
        }

        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancel is only forwarded when a listener has been set.
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }

    }
}
