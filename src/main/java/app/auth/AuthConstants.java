/*
 * Holds one shared AuthKey, built once in the static initializer, as the default options.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

import app.keys.AuthKey;

public abstract class AuthConstants {
    public static final AuthKey DEFAULT_OPTIONS;

    static {
        AuthKey key = new AuthKey(4);
        new AuthKey(5);
        new Scope("profile", 1);
        new Scope("email", 1);
        DEFAULT_OPTIONS = key;
    }
}
