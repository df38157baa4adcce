// Stand-in for Google sign-in's GoogleSignInClient (the sign-in service is not rebuilt): silent
// sign-in gives the account last signed in on this device or fails; the sign-in intent opens the
// account picker, which the host plays (see GoogleSignIn.accountPickerResult); sign-out forgets.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_ACCOUNT_PICKER = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount();
        if (account == null) {
            return Tasks.forException(new Exception("Ninguna cuenta ha iniciado sesión en este dispositivo"));
        }
        return Tasks.forResult(account);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_ACCOUNT_PICKER);
    }

    public Task<Void> signOut() {
        GoogleSignIn.accounts.edit().clear().apply();
        return Tasks.forResult(null);
    }
}
