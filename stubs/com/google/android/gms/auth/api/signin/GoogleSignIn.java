// Stand-in for Google sign-in's GoogleSignIn (the sign-in service is not rebuilt): the account
// last signed in on this device is kept in SharedPreferences; the host plays the account picker by
// answering the sign-in intent with accountPickerResult(...).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String ID_TOKEN = "idToken";
    private static final String DISPLAY_NAME = "displayName";
    private static final String PHOTO_URL = "photoUrl";

    static SharedPreferences accounts;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        accounts = context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(ID_TOKEN) == null) {
            return Tasks.forException(new Exception("No se eligió ninguna cuenta"));
        }
        accounts.edit()
                .putString(ID_TOKEN, data.getStringExtra(ID_TOKEN))
                .putString(DISPLAY_NAME, data.getStringExtra(DISPLAY_NAME))
                .putString(PHOTO_URL, data.getStringExtra(PHOTO_URL))
                .apply();
        return Tasks.forResult(lastAccount());
    }

    static GoogleSignInAccount lastAccount() {
        String idToken = accounts.getString(ID_TOKEN, null);
        if (idToken == null) {
            return null;
        }
        return new GoogleSignInAccount(idToken, accounts.getString(DISPLAY_NAME, null), accounts.getString(PHOTO_URL, null));
    }

    /** For the host that plays the account picker: the result data of the chosen account. */
    public static Intent accountPickerResult(String idToken, String displayName, String photoUrl) {
        return new Intent()
                .putExtra(ID_TOKEN, idToken)
                .putExtra(DISPLAY_NAME, displayName)
                .putExtra(PHOTO_URL, photoUrl);
    }
}
