// Part of the sign-in stand-in (the sign-in service is not rebuilt): the sign-in client.
package signinclient;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.SignInIntents;

/** The sign-in client for one set of options. */
public final class SignInApiClient {

    public final Context context;
    public final GoogleSignInOptions options;

    public SignInApiClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * 4 when an installed sign-in service answers the plain sign-in intent, 3 when only the
     * APPAUTH fallback is answered, else 1 (no implementation).
     */
    public int getImplementation() {
        PackageManager pm = context.getPackageManager();
        if (pm.resolveActivity(SignInIntents.createSignInIntent(context, options), 0) != null) {
            return 4;
        }
        return pm.resolveActivity(SignInIntents.createSignInIntent(context, options)
                .setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN"), 0) != null ? 3 : 1;
    }
}
