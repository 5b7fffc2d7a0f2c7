// Stands in for the options of a Google sign-in request: the fields MultiModeCallback copies.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GoogleSignInOptions {

    public static final Scope l = new Scope("profile");
    public static final Scope m = new Scope("openid");
    /** Lesser games scope, dropped when the full one (o) is asked for. */
    public static final Scope n = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope o = new Scope("https://www.googleapis.com/auth/games");
    /** Base options: profile only, nothing else requested. */
    public static GoogleSignInOptions k = new GoogleSignInOptions(3, new ArrayList<>(List.of(l)), null, false, false, false, null, null, new HashMap(), null);

    public final int a;
    public final ArrayList<Scope> b;
    public final Account c;
    /** Requests an id token. */
    public final boolean d;
    /** Requests a server auth code. */
    public final boolean e;
    /** Forces a code good for a refresh token. */
    public final boolean f;
    /** Server client id. */
    public final String g;
    /** Hosted domain. */
    public final String h;
    /** Extensions. */
    public final HashMap i;
    /** Log session id. */
    public final String j;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idToken,
            boolean serverAuthCode, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, HashMap extensions, String logSessionId) {
        a = version;
        b = scopes;
        c = account;
        d = idToken;
        e = serverAuthCode;
        f = forceCodeForRefreshToken;
        g = serverClientId;
        h = hostedDomain;
        i = extensions;
        j = logSessionId;
    }

    /** A copy of the extensions. */
    public static HashMap c(Map extensions) {
        return new HashMap(extensions);
    }
}
