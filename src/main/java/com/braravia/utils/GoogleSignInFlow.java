/*
 * The constructor builds a GoogleSignInClient with the default sign-in options for the activity.
 * The listener must be set before any call, since every outcome goes to it. silentSignIn reports
 * either onSignIn or onSignOut. signIn opens the account picker, whose result reaches onSignIn or
 * onConnectionFailed only if the activity forwards its onActivityResult here. signOut always ends
 * in onSignOut.
 */
package com.braravia.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in for an activity: silent sign-in with the account last used on this device, the
 * account picker started for result, and sign-out; outcomes go to the listener.
 */
public class GoogleSignInFlow {

    /**
     * This is the picker's request code; onActivityResult ignores any other code, so it must not
     * clash with the activity's other requests.
     */
    public static final int RC_SIGN_IN = 9001;

    public interface GoogleSignInFlowListener {
        void onSignIn(GoogleSignInAccount account);
        void onSignOut();
        void onConnectionFailed(String message);
    }

    private Activity activity;
    private GoogleSignInClient client;
    private GoogleSignInFlowListener listener;

    public GoogleSignInFlow(Activity activity) {
        this.activity = activity;
        client = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public void setGoogleSignInFlowListener(GoogleSignInFlowListener listener) {
        this.listener = listener;
    }

    /** No remembered account counts as signed out. */
    public void silentSignIn() {
        // Passing the activity scopes the callback to it, so the callback is dropped if the
        // activity stops first.
        client.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    listener.onSignIn(task.getResult());
                } else {
                    listener.onSignOut();
                }
            }
        });
    }

    public void signIn() {
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    public void signOut() {
        client.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                listener.onSignOut();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        // This is also reached when the user backs out of the picker; the task then fails and its
        // exception message goes to onConnectionFailed.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            listener.onSignIn(task.getResult());
        } else {
            listener.onConnectionFailed(task.getException().getMessage());
        }
    }
}
