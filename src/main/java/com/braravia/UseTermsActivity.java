package com.braravia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.braravia.interactors.UserInteractor;
import com.braravia.model.entities.User;
import com.braravia.utils.GoogleSignInFlow;
import com.braravia.utils.SnackbarUtils;

/**
 * Shows the terms of use. Opened with "showTermsButton" (the server asked for them), accepting
 * signs in again with forceAuth (through the account picker when no account is left) and opens
 * the app's home (MenuActivity_ for a version-1 app, else ProHomeActivity_) with the user.
 */
public class UseTermsActivity extends BaseActionBarActivity implements GoogleSignInFlow.GoogleSignInFlowListener {

    Toolbar toolbar;
    View content;
    Button acceptButton;
    boolean showTermsButton;

    private GoogleSignInFlow googleSignInFlow;

    void init() {
        setupToolbar(toolbar, true);
        acceptButton.setVisibility(showTermsButton ? View.VISIBLE : View.GONE);
    }

    void acceptClicked() {
        if (googleSignInFlow == null) {
            googleSignInFlow = new GoogleSignInFlow(this);
            googleSignInFlow.setGoogleSignInFlowListener(this);
        }
        // The account last signed in on this device is the one the server asked about.
        googleSignInFlow.silentSignIn();
    }

    @Override
    public void onSignIn(final GoogleSignInAccount account) {
        new UserInteractor(this).auth(account.getIdToken(), true, new UserInteractor.UserListener() {
            @Override
            public void onSuccess(User user) {
                user.setName(account.getDisplayName());
                Uri photo = account.getPhotoUrl();
                if (photo != null)
                    user.setPhoto(photo.toString());

                Intent intent = new Intent(UseTermsActivity.this, SplashActivity.app.getVersion() == 1 ? MenuActivity_.class : ProHomeActivity_.class);
                intent.putExtra("app", SplashActivity.app);
                intent.putExtra("user", user);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                SnackbarUtils.snackBarShow(UseTermsActivity.this, content, errorMessage);
            }
        });
    }

    @Override
    public void onSignOut() {
        googleSignInFlow.signIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        googleSignInFlow.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnectionFailed(String message) {
        SnackbarUtils.snackBarShow(this, content, message);
    }
}
