/*
 * Opens a URI in an outside app, chosen by kind: kind 0 shows it with a VIEW intent, and any other
 * value passes it to a dialer with a DIAL intent. Each path catches ActivityNotFoundException and
 * tells the user, with a styled dialog for VIEW and a short toast for DIAL.
 */
package browser;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.q0_2;

import text.HtmlText;

import town.pony.game.R;

public final class UriIntentTask extends q0_2 {

    public final Uri uri;
    /**
     * 0 selects VIEW; every other value, negative ones included, selects DIAL.
     */
    public final int kind;

    public UriIntentTask(Uri uri, int kind) {
        this.kind = kind;
        this.uri = uri;
    }

    @Override
    public final void h(Context context) {
        switch (kind) {
            case 0:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                    DialogInterface.OnClickListener dialogClickListener = new FallbackClickListener();

                    // Same styled dialog as the Custom Tabs fallback but with a message about
                    // outside links. It is styled after show(), with the pop_up background and a
                    // 16 sp message.
                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle(HtmlText.fromHtml("<font color='#FFFFFF'>Browser not found</font>"));
                    dialog.setMessage(HtmlText.fromHtml("<font color='#FFFFFF'>Sorry, you don't seem to have a browser installed. To continue to outside links, please install one.</font>"));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", dialogClickListener);
                    dialog.show();

                    Window w = dialog.getWindow();
                    if (w != null) {
                        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        w.setBackgroundDrawableResource(R.drawable.pop_up);
                        TextView textView = w.findViewById(android.R.id.message);
                        textView.setTextSize(16f);
                    }
                }
        // Ends case 0 so it does not fall through into the DIAL branch below.
        return;
        default:
                try {
                    Intent intent = new Intent("android.intent.action.DIAL", uri);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // A DIAL failure only shows a short toast, with no dialog.
                    Toast.makeText(context, "No phone app detected.", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
