// Stand-in for Google sign-in's GoogleSignInOptions (the sign-in service is not rebuilt): the
// stand-in's accounts always carry an id token, name and photo, so the default options are all.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
