// Stands in for the Play services task base (q0_2): a task run on a context, and the sign-in
// client and result readers. The sign-in service is a plain stand-in: its result intent carries
// the account's server auth code ("authCode") or a failure status ("statusCode", 0 = success).
package com.google.android.gms.internal.play_billing;

import android.content.Context;
import android.content.Intent;

import api.ApiFailure;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signinclient.SignInApiClient;

public abstract class q0_2 {

    public abstract void h(Context context);

    public static SignInApiClient d(Context context, GoogleSignInOptions options) {
        return new SignInApiClient(context, options);
    }

    /** Reads the sign-in result intent; a missing intent is an internal error (8). */
    public static Result e(Intent data) {
        int status = data == null ? 8 : data.getIntExtra("statusCode", 0);
        return new Result(status, status == 0 ? new GoogleSignInAccount(data.getStringExtra("authCode")) : null);
    }

    public static final class Result {
        public final int status;
        public final GoogleSignInAccount account;

        Result(int status, GoogleSignInAccount account) {
            this.status = status;
            this.account = account;
        }

        public GoogleSignInAccount getResult() {
            if (status != 0) {
                throw new ApiFailure(status);
            }
            return account;
        }
    }
}
