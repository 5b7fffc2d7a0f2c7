// Part of the sign-in stand-in (the sign-in service is not rebuilt): builds the sign-in intent.
package signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/** Builds the intent for the sign-in screen, carrying the request's options as extras. */
public final class SignInIntents {

    /**
     * Action of the sign-in intent; SignInApiClient resolves it, and a copy with another action,
     * to pick an implementation.
     */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final Logger logger = new Logger("SignInIntents");

    private SignInIntents() {}

    /**
     * Builds a fresh intent on every call, so a caller may change its action, as SignInApiClient
     * does, without affecting another caller's intent.
     */
    public static Intent createSignInIntent(Context context, GoogleSignInOptions options) {
        // Collects the a value of every scope in options.b; an empty options.b gives an empty list
        // under "scopes", not a missing extra.
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.b) {
            scopes.add(scope.a);
        }
        // The calling package comes from the context, so the same options give a different intent
        // in each app.
        return new Intent(ACTION_SIGN_IN)
                .putExtra("callingPackage", context.getPackageName())
                .putStringArrayListExtra("scopes", scopes)
                .putExtra("account", options.c)
                .putExtra("idToken", options.d)
                .putExtra("serverAuthCode", options.e)
                .putExtra("forceCodeForRefreshToken", options.f)
                .putExtra("serverClientId", options.g)
                .putExtra("hostedDomain", options.h)
                .putExtra("logSessionId", options.j);
    }

    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        /**
         * The message is a String.format pattern, so args must match its placeholders or
         * formatting throws.
         */
        public void log(String message, Object[] args) {
            Log.d(tag, String.format(message, args));
        }
    }
}
