// Stands in for the signed-in account of Google sign-in: only its server auth code (g).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    public final String g;

    public GoogleSignInAccount(String serverAuthCode) {
        g = serverAuthCode;
    }
}
