/*
 * Runs a two-step request: redeemCode posts the code with the stored token, and only on success
 * does UserInteractor fetch the user again so the updated credits can be shown. The shared
 * ProHomeActivity.user supplies the starting credits and the Google name and photo, but the
 * fetched user does not replace it.
 */
package com.braravia;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.braravia.interactors.UserInteractor;
import com.braravia.model.Prefs_;
import com.braravia.model.apirest.ApiRestClient;
import com.braravia.model.entities.User;
import com.braravia.utils.SnackbarUtils;

import java.util.Locale;

/**
 * Redeems a promotional code for the signed-in user (token from prefs), then reloads the user and
 * shows the new credits.
 */
public class RedeemCodeActivity extends BaseActionBarActivity {

    Toolbar toolbar;
    LinearLayout contentLayout;
    EditText etCode;
    TextView tvCredits;
    Prefs_ prefs;

    void init() {
        setupToolbar(toolbar, true);
        // When signed out, the credits line stays as the layout has it.
        if (ProHomeActivity.user != null) {
            showCredits(ProHomeActivity.user);
        }
    }

    void redeemClicked() {
        String code = etCode.getText().toString().trim();
        // Input is trimmed first, so "  " counts as empty and no request is sent.
        if (code.isEmpty()) {
            etCode.setError(getString(R.string.redeem_code_empty));
            return;
        }
        final String token = prefs.token().get();
        // Token and user are captured at click time; the callbacks use these even if the shared
        // user changes meanwhile.
        final User signedIn = ProHomeActivity.user;
        ApiRestClient.redeemCode(this, token, code, new ApiRestClient.ResponseHandler() {
            @Override
            public void onSuccess(boolean success, String message, Object data) {
                if (!success) {
                    // On failure the server's message is shown and the code stays in the field for
                    // another try.
                    SnackbarUtils.snackBarShow(RedeemCodeActivity.this, contentLayout, message);
                    return;
                }
                etCode.setText("");
                new UserInteractor(RedeemCodeActivity.this).getUser(token, new UserInteractor.UserListener() {
                    @Override
                    public void onSuccess(User user) {
                        // The Google name and photo stay, as SplashActivity sets them after the
                        // server sign-in.
                        if (signedIn != null) {
                            user.setName(signedIn.getName());
                            user.setPhoto(signedIn.getPhoto());
                        }
                        showCredits(user);
                        SnackbarUtils.snackBarShow(RedeemCodeActivity.this, contentLayout, getString(R.string.redeem_code_done));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        SnackbarUtils.snackBarShow(RedeemCodeActivity.this, contentLayout, errorMessage);
                    }
                });
            }
        });
    }

    private void showCredits(User user) {
        tvCredits.setVisibility(View.VISIBLE);
        // redeem_credits is a format pattern filled with the credit count in the device locale.
        tvCredits.setText(String.format(Locale.getDefault(), getString(R.string.redeem_credits), user.getCredits()));
    }

}
