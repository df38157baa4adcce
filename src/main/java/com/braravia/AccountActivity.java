/*
 * Shows the account screen's name, credits and photo from the user handed in, and runs sign-out.
 * AccountActivity_ fills the views and the user before init() runs. The sign-out button calls
 * signOutClicked(), which drives GoogleSignInFlow, and its onSignOut callback clears the shared
 * ProHomeActivity.user before finishing.
 */
package com.braravia;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.braravia.model.entities.User;
import com.braravia.utils.GoogleSignInFlow;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Shows the signed-in user (extra "user"); signing out clears ProHomeActivity.user and goes back,
 * so ProHome's onResume shows the signed-out state.
 */
public class AccountActivity extends BaseActionBarActivity implements GoogleSignInFlow.GoogleSignInFlowListener {

    Toolbar toolbar;
    ImageView ivPhoto;
    TextView tvName;
    TextView tvCredits;
    Button signOutButton;
    /**
     * Set from the "user" extra before init() reads it; init() needs it non-null.
     */
    User user;

    private GoogleSignInFlow googleSignInFlow;

    void init() {
        setupToolbar(toolbar, true);
        tvName.setText(user.getName());
        // The credits string resource is a format pattern; user.getCredits() fills it, formatted
        // with the device locale.
        tvCredits.setText(String.format(Locale.getDefault(), getString(R.string.credits), user.getCredits()));
        // With no photo URL the image view keeps whatever the layout gives it; a failed load falls
        // back to profile_icon.
        if (user.getPhoto() != null) {
            Picasso.with(this)
                    .load(user.getPhoto())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.profile_icon)
                    .into(ivPhoto);
        }
    }

    void signOutClicked() {
        // The flow is built once, on the first click, and reused with this activity as its
        // listener.
        if (googleSignInFlow == null) {
            googleSignInFlow = new GoogleSignInFlow(this);
            googleSignInFlow.setGoogleSignInFlowListener(this);
        }
        googleSignInFlow.signOut();
    }

    @Override
    public void onSignOut() {
        ProHomeActivity.user = null;
        goBack();
    }

    @Override
    public void onSignIn(GoogleSignInAccount account) {
    }

    @Override
    public void onConnectionFailed(String message) {
    }
}
