/*
 * Adapts one callback type to three jobs, chosen by the mode fixed at construction. As a font
 * callback, mode 0 refreshes a Chip and any other mode marks a TextHelper dirty and resizes its
 * drawable. As an activity-result contract, mode 0 runs a file chooser, mode 1 creates a document,
 * and any other mode runs Google sign-in. createIntent stores per-request state in target, and
 * parseActivityResult reads it and clears it, so each result must follow its own createIntent
 * call.
 */
package app.chip;

import android.accounts.Account;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import activity.BaseActivity;

import api.ApiFailure;

import callback.BaseCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.play_billing.q0_2;
import com.google.android.material.chip.Chip;

import document.DocumentRequest;
import document.FileData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import signin.SignInIntents;

import signinclient.SignInApiClient;

import text.TextDelegate;
import text.TextHelper;

import town.pony.game.R;

import util.Checks;

public final class MultiModeCallback extends BaseCallback {
    public final int mode;
    /**
     * Holds a Chip or TextHelper for font use; for activity results it holds the pending
     * ValueCallback, the document bytes, or the sign-in return Uri.
     */
    public Object target;

    /**
     * Mode 2 falls into the default branches, which handle the TextHelper and Google sign-in
     * cases.
     */
    public MultiModeCallback() {
        mode=2;
        target=null;
    }

    public MultiModeCallback(int mode) {
        this.mode=mode;
        target=null;
    }
    public MultiModeCallback(int mode,Object target) {
        this.mode=mode;
        this.target=target;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        switch(mode) {
            case 0: // Chip
                break;
            default: // text helper
                TextHelper helper= (TextHelper) target;
                helper.dirty=true;
                TextDelegate delegate=helper.delegate.get();
                if(delegate!=null) {
                    ChipTextDrawable drawable=(ChipTextDrawable)delegate;
                    // The size is recomputed before invalidating, so the redraw uses the new
                    // measurements.
                    drawable.updateSize();
                    drawable.invalidateSelf();
                }
                break;
        }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        switch(mode) {
            case 0: // Chip
                Chip chip= (Chip) target;
                ChipTextDrawable drawable=chip.f;
                // When the drawable uses its own text, that text is set on the chip again;
                // otherwise the chip's current text is set again.
                chip.setText(drawable.useOwnText ? drawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                break;
            default: // text helper
                // A font resolved synchronously needs no delayed refresh, so the helper is left as
                // it is.
                if (fontResolvedSynchronously) {
                    return;
                }
                TextHelper helper= (TextHelper) target;
                helper.dirty=true;
                TextDelegate delegate=helper.delegate.get();
                if(delegate!=null) {
                    ChipTextDrawable textDrawable=(ChipTextDrawable)delegate;
                    textDrawable.updateSize();
                    textDrawable.invalidateSelf();
                }
                break;
        }
    }

    @Override
    public Object parseActivityResult(Intent intent, int resultCode) {
        switch(mode) {
            case 0: // file chooser
                // Synchronized on this, like the store in createIntent, so a callback can't be
                // replaced while a result is being delivered.
                synchronized (this) {
                    ValueCallback callback= (ValueCallback) target;
                    if (callback == null) {
                        // With no pending callback the result is ignored and 0 is returned.
                        return 0;
                    }
                    if (intent == null) {
                        callback.onReceiveValue(null);
                        target=null;
                        return 0;
                    }
                    // Activity.RESULT_OK is -1, so the -1 returned below is the same as returning
                    // resultCode for a successful pick.
                    if (resultCode == Activity.RESULT_OK) {
                        ClipData clip = intent.getClipData();
                        // Clip data carries a multi-item selection; a single pick comes back as
                        // the intent's data string instead.
                        if (clip != null) {
                            Uri[] uris = new Uri[clip.getItemCount()];
                            for (int count=0;count<clip.getItemCount();count++) {
                                uris[count] = clip.getItemAt(count).getUri();
                            }
                            callback.onReceiveValue(uris);
                        } else {
                            String data = intent.getDataString();
                            if (data != null) {
                                callback.onReceiveValue(new Uri[]{Uri.parse(data)});
                            } else {
                                callback.onReceiveValue(null);
                            }
                        }
                        // Clearing target makes sure each callback receives exactly one value.
                        target=null;
                        return -1;
                    }
                    callback.onReceiveValue(null);
                    target=null;
                    return resultCode;
                }
            case 1: // create document
                // Returns null when the user cancels, when no intent came back, or when no bytes
                // are pending. The bytes stay pending in those cases.
                if (intent == null || target == null || resultCode != Activity.RESULT_OK) return null;
                Uri uri = intent.getData();
                if(uri!=null) {
                    // The stored bytes are cloned, so the returned FileData has its own array.
                    FileData fd=new FileData(uri, ((byte[])target).clone());
                    target=null;
                    return fd;
                }
                return null;
            default: // Google sign-in
                // target holds the return Uri stored by createIntent. A value read from the
                // account is appended as a "code" query parameter, so a stored ".../callback"
                // becomes ".../callback?code=<value>".
                if (resultCode == Activity.RESULT_OK && target != null) {
                    try {
                        GoogleSignInAccount acct = q0_2.e(intent).getResult();
                        if (acct != null) {
                            String authCode = acct.g;
                            if (authCode != null) {
                                return ((Uri)target).buildUpon().appendQueryParameter("code", authCode).build();
                            }
                        }
                    } catch (ApiFailure e) {
                        // A failed sign-in is logged with its status code and ends in the null
                        // return below.
                        Log.w("ContentValues", "signInResult:failed code=" + e.status.statusCode);
                    }
                }
                return null;
        }
    }

    @Override
    public Intent createIntent(BaseActivity context, Object input) {
        switch(mode) {
            case 0: // file chooser
                ValueCallback callback = (ValueCallback) input;
                synchronized (this) {
                    if (target != null) {
                        // release the previous callback before replacing it
                        ((ValueCallback)target).onReceiveValue(null);
                    }
                    target = callback;
                }
                // Any MIME type is accepted, limited to content that can be opened as a stream.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                return intent;
            case 1: // create document
                DocumentRequest model=(DocumentRequest)input;
                Intent intent1 = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                intent1.setType("*/*");
                intent1.putExtra(Intent.EXTRA_TITLE, model.title);
                // The content waits in target until parseActivityResult pairs it with the chosen
                // Uri.
                target=model.content;
                return intent1;
            default: // Google sign-in
                target=(Uri) input;
                // Starts from the base sign-in options and copies each field, so the request below
                // can change the scopes and client id.
                GoogleSignInOptions baseOptions = GoogleSignInOptions.k;
                Checks.checkNotNull(baseOptions);
                HashSet scopeSet = new HashSet(baseOptions.b);
                boolean includeIdToken = baseOptions.d;
                String serverClientId = baseOptions.g;
                Account account = baseOptions.c;
                String hostedDomain = baseOptions.h;
                HashMap extensionMap = GoogleSignInOptions.c(baseOptions.i);
                String logSessionId = baseOptions.j;
                String requestedClientId = context.getString(R.string.PT_UID);
                Checks.checkNotEmpty(requestedClientId);
                // The requested client id comes from a string resource and must not be empty. A
                // base id that is set and differs from it leads to the exception at the end.
                boolean isValidClientId = serverClientId == null || serverClientId.equals(requestedClientId);
                if (isValidClientId) {
                    scopeSet.add(GoogleSignInOptions.l);
                    if (scopeSet.contains(GoogleSignInOptions.o)) {
                        Scope scopeWithOptionalId = GoogleSignInOptions.n;
                        if (scopeSet.contains(scopeWithOptionalId)) {
                            scopeSet.remove(scopeWithOptionalId);
                        }
                    }
                    if (includeIdToken && (account == null || !scopeSet.isEmpty())) {
                        scopeSet.add(GoogleSignInOptions.m);
                    }
                    SignInApiClient signInClient = q0_2.d(context,new GoogleSignInOptions(3, new ArrayList<>(scopeSet), account, includeIdToken, true, false, requestedClientId, hostedDomain, extensionMap, logSessionId));
                    int implementation = signInClient.getImplementation();
                    if (implementation == 0) {
                        // mode 0 is not a valid implementation
                        throw null;
                    }
                    Intent signInIntent;
                    // implementation 3 maps to case 2 and returns the fallback intent with the
                    // APPAUTH action. implementation 4 maps to case 3 and returns the plain
                    // intent. Any other value, such as 1 or 2, gets the NO_IMPL action.
                    switch (implementation - 1) {
                        case 2:
                            SignInIntents.logger.log("getFallbackSignInIntent()", new Object[0]);
                            signInIntent = SignInIntents.createSignInIntent(signInClient.context, signInClient.options);
                            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            return signInIntent;
                        case 3:
                            return SignInIntents.createSignInIntent(signInClient.context, signInClient.options);
                        default:
                            SignInIntents.logger.log("getNoImplementationSignInIntent()", new Object[0]);
                            signInIntent = SignInIntents.createSignInIntent(signInClient.context, signInClient.options);
                            signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                            return signInIntent;
                    }
                }
                throw new IllegalArgumentException("two different server client ids provided");
        }
    }
}
