/*
 * Startup screen that applies a stored language, fetches the app configuration and hands it to the
 * next screen. init() may switch the locale and then calls getApp() to request the configuration.
 * On success it picks the destination from the app version and the first-run flag, moves videos
 * and ads into their singletons, and preloads two images. It then starts that screen or first
 * tries a silent Google sign-in. Each sign-in callback ends by starting the chosen intent and
 * finishing, and a failed fetch offers a retry that repeats getApp().
 */
package com.braravia;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pixplicity.easyprefs.library.Prefs;
import com.braravia.interactors.UserInteractor;
import com.braravia.model.AdsSingleton;
import com.braravia.model.Prefs_;
import com.braravia.model.VideoSingleton;
import com.braravia.model.apirest.ApiRestClient;
import com.braravia.model.entities.App;
import com.braravia.model.entities.User;
import com.braravia.utils.GoogleSignInFlow;
import com.braravia.utils.SnackbarUtils;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements GoogleSignInFlow.GoogleSignInFlowListener {

    private static String TAG = SplashActivity.class.getSimpleName();

    RelativeLayout content;

    /**
     * Destination chosen in getApp(); the sign-in callbacks start it, so they depend on a
     * successful fetch having set it.
     */
    private Intent intent;
    Prefs_ myPrefs;
    /**
     * Static, so the last fetched configuration stays reachable from other code; each successful
     * fetch overwrites it.
     */
    public static App app;
    private UserInteractor userInteractor;
    private GoogleSignInFlow googleSignInFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        content = findViewById(R.id.content);
        myPrefs = new Prefs_(this);
        init();
    }

    void init() {
        userInteractor = new UserInteractor(this);
        intent = null;

        // "zz" is the default used to detect that no language was saved; only a saved value
        // switches the locale.
        if(!Prefs.getString("Language", "zz").equals("zz")){
            Log.v(TAG, Prefs.getString("Language", "zz"));
            Locale locale = new Locale(Prefs.getString("Language", "zz"));

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = locale;
            // Updates the resources' configuration in place so strings loaded afterwards follow
            // the saved language.
            resources.updateConfiguration(conf, dm);

        }



        getApp();

    }

    public void getApp() {
        ApiRestClient.getApps(this, new ApiRestClient.ResponseHandler() {
            @Override
            public void onSuccess(boolean success, String message, Object data) {

                if (success) {
                    app = (App) data;

                    Log.v(TAG, "Color: " + app.getColor().getValue());
                    Video360App.getInstance().setAppAccentColor(app.getColor().getValue());

                    // Version 1 goes to the info screen on first run, clearing the flag so later
                    // launches go to the menu; any other version goes to the pro home screen.
                    if (app.getVersion() == 1) {
                        if (myPrefs.firsttime().get()) {
                            myPrefs.firsttime().put(false);
                            intent = new Intent(SplashActivity.this, CustomInfoActivity_.class);
                        } else {
                            intent = new Intent(SplashActivity.this, MenuActivity_.class);
                        }
                    } else {
                        intent = new Intent(SplashActivity.this, ProHomeActivity_.class);
                    }

                    VideoSingleton.getInstance().setVideos(app.getVideos());
                    // Videos and ads move to their singletons and are removed from app before it
                    // goes into the intent, so the extra carries the app without them.
                    app.deleteVideos();

                    AdsSingleton.getInstance().setAds(app.getAds());
                    app.deleteAds();

                    intent.putExtra("app", app);

                    if (app.getImgHomePath() != null) {

                        // preload only fills Glide's cache, with the disk strategy set to ALL, so
                        // the image is ready when a later screen shows it; nothing is displayed
                        // here.
                        Glide.with(SplashActivity.this)
                                .load(app.getImgHomePath())
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                    }

                    if (app.getBackgroundMenu360Path() != null) {
                        Glide.with(SplashActivity.this)
                                .load(app.getBackgroundMenu360Path())
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                    }



                    // With login enabled, navigation waits for the sign-in flow's callbacks;
                    // otherwise the next screen starts at once.
                    if (!Video360App.HIDE_LOGIN){
                        signIn();
                    }else{
                        startActivity(intent);
                        finish();
                    }


                } else {
                    // On failure nothing navigates; the retry action calls getApp() again.
                    SnackbarUtils.retryShow(SplashActivity.this, content, getResources().getString(R.string.error_videos), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getApp();
                        }
                    });
                }
            }
        });
    }




    /*LOGIN*/
    private void signIn(){
        if(googleSignInFlow == null){
            googleSignInFlow = new GoogleSignInFlow(this);
        }
        googleSignInFlow.setGoogleSignInFlowListener(this);
        googleSignInFlow.silentSignIn();
    }


    @Override
    public void onSignIn(final GoogleSignInAccount account) {
        // The Google ID token is passed to userInteractor.auth. On success the user gets the
        // account's display name and, when present, its photo URL, and travels in the "user"
        // extra.
        userInteractor.auth(
                account.getIdToken(), false, new UserInteractor.UserListener() {
                    @Override
                    public void onSuccess(User user) {

                        user.setName(account.getDisplayName());
                        Uri photo = account.getPhotoUrl();

                        if (photo != null)
                            user.setPhoto(photo.toString());

                        intent.putExtra("user", user);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        // If that auth fails, the Google session is signed out and the next screen
                        // starts without a user.
                        googleSignInFlow.signOut();
                        startActivity(intent);
                        finish();
                    }


                }
        );
    }


    @Override
    public void onSignOut() {
        startActivity(intent);
        finish();
    }

    @Override
    public void onConnectionFailed(String message) {
        startActivity(intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results so the sign-in flow can complete a sign-in it started.
        googleSignInFlow.onActivityResult(requestCode, resultCode, data);
    }

}
