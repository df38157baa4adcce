/*
 * Shows the main screen: a toolbar with a navigation drawer whose category entries come from the
 * tag types of the loaded videos, and a container holding a HorizontalListViewFragment filtered by
 * one tag type. init runs after the views are bound and builds the drawer and the first fragment.
 * Drawer entries either open other activities or swap the fragment for another tag type. When
 * login is not hidden, Google sign-in reports back through onSignIn, onSignOut and
 * onConnectionFailed. These update the static user state, the drawer header and the sign menu
 * title, and reload the content.
 */
package com.braravia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braravia.fragments.HorizontalListViewFragment;
import com.braravia.interactors.UserInteractor;
import com.braravia.model.VideoSingleton;
import com.braravia.model.entities.App;
import com.braravia.model.entities.Tag;
import com.braravia.model.entities.TypeTag;
import com.braravia.model.entities.User;
import com.braravia.model.entities.Video;
import com.braravia.utils.GoogleSignInFlow;
import com.braravia.utils.SnackbarUtils;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Locale;

@EActivity(R.layout.activity_pro_home)
public class ProHomeActivity extends BaseActionBarActivity implements NavigationView.OnNavigationItemSelectedListener,
        GoogleSignInFlow.GoogleSignInFlowListener {

    static final String TAG = ProHomeActivity.class.getSimpleName();

    @ViewById
    Toolbar toolbar;
    @ViewById
    FrameLayout fragmentContainer;

    /**
     * These fields are static, so a value written by one instance, such as user in updateUser or
     * onSignOut, is what later instances see until it is replaced.
     */
    @Extra
    @InstanceState
    public static App app;
    @InstanceState
    public static boolean isSignedIn;
    @Extra
    @InstanceState
    public static User user;

    private RoundedImageView ivAvatar;
    private TextView tvUserName;
    private TextView tvCredits;

    private NavigationView navigationView;

    private GoogleSignInFlow googleSignInFlow;

    private UserInteractor userInteractor;

    @AfterViews
    void init() {
        userInteractor = new UserInteractor(this);
        // app must already be set from the launch extra or saved state; a null app makes this call
        // throw a NullPointerException.
        Log.e("cantidad videos", String.valueOf(app.getVideos().size()));

        setupToolbar(app, toolbar);

        configureDrawer();

        // user is non-null here only if it came with the intent, was restored, or was stored by an
        // earlier updateUser; otherwise the header stays as configureDrawer left it.
        if (user != null) {
            updateUser(user);
        }

        // Passing false keeps a fragment that is already in the container, for example one the
        // fragment manager restored after recreation.
        configureContent(false);
    }

    /**
     * Tag type id passed to fragments built by configureContent. configureDrawer sets it to the
     * first type found, and it stays 0 when no video has tags. Picking another category does not
     * change it.
     */
    private int typeTagSelected;

    private void configureDrawer() {
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        ivAvatar = header.findViewById(R.id.ivAvatar);
        tvUserName = header.findViewById(R.id.tvUserName);
        tvCredits = header.findViewById(R.id.tvCredits);
        // Credits stay hidden until updateUser sees a positive balance.
        tvCredits.setVisibility(View.GONE);

        navigationView.setNavigationItemSelectedListener(this);


        // collect the distinct tag types of all videos

        VideoSingleton videoSingleton = VideoSingleton.getInstance();
        // Types are compared by id, so TypeTag objects with the same id count once and the first
        // one met is kept; for tag types 3, 5, 3 across the videos the list becomes [3, 5].
        ArrayList<TypeTag> typeTags = new ArrayList<>();
        for (int i = 0; i < videoSingleton.getVideos().size(); i++) {
            Video video = videoSingleton.getVideos().get(i);
            for (int j = 0; j < video.getTags().size(); j++) {
                Tag tag = video.getTags().get(j);
                boolean exists = false;
                for (int k = 0; k < typeTags.size(); k++) {
                    if (typeTags.get(k).getId() == tag.getTypeTag().getId()) {
                        exists = true;
                    }
                }
                if (!exists) {
                    typeTags.add(tag.getTypeTag());
                }

            }

        }

        if (typeTags.size() > 0) {
            // The first type found, 3 in the example above, is the category shown at start.
            typeTagSelected = typeTags.get(0).getId();
        }

        for (int i = 0; i < typeTags.size(); i++) {
            TypeTag typeTag = typeTags.get(i);
            Menu menu = navigationView.getMenu();
            // Each category item uses its tag type id as the menu item id;
            // onNavigationItemSelected hands that id to replaceContent through its default branch.
            menu.add(R.id.videoCategory, typeTag.getId(), 0, typeTag.getTitle());
        }

        // With login hidden the sign entry is removed from view, and onResume never creates
        // googleSignInFlow either.
        if (Video360App.HIDE_LOGIN) {
            navigationView.getMenu().findItem(R.id.nav_sign).setVisible(false);
            ivAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_launcher));
        }
    }

    /**
     * Unlike configureContent, this always replaces the fragment and animates the swap. It does
     * not store tagType in typeTagSelected, so a later refresh shows the first category again.
     */
    private void replaceContent(int tagType) {
        Fragment fragment = new HorizontalListViewFragment();
        Bundle b = new Bundle();
        b.putInt("tagtype", tagType);
        fragment.setArguments(b);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.fragmentContainer, fragment);
        ft.commit();
    }

    private void configureContent(boolean refresh) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        // With refresh set, a new fragment for typeTagSelected is built even when one is already
        // shown.
        if (fragment == null || refresh) {
            fragment = new HorizontalListViewFragment();
            Bundle b = new Bundle();
            b.putInt("tagtype", typeTagSelected);
            fragment.setArguments(b);

            // commit throws IllegalStateException when called after the activity state has been
            // saved; the failure is only logged and the current fragment stays.
            try {
                fm.beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
            } catch (IllegalStateException e) {
                Log.d(ProHomeActivity.class.getName(), e.getMessage());
            }
        }

    }

    /**
     * Marks the session as signed in and fills the drawer header. The credits line is shown only
     * for a positive balance.
     */
    public void updateUser(User user) {
        // Storing the user in the static field lets onResume and later instances show this user
        // again.
        isSignedIn = true;
        ProHomeActivity.user = user;
        if (user.getPhoto() != null) {
            Picasso.with(this)
                    .load(user.getPhoto())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.profile_icon)
                    .into(ivAvatar);
        }
        tvUserName.setText(user.getName());
        // Example: credits 12 shows the credits string formatted with 12, while credits 0 or below
        // hides the line.
        if (user.getCredits() > 0) {
            tvCredits.setVisibility(View.VISIBLE);
            tvCredits.setText(String.format(Locale.getDefault(), getString(R.string.credits), user.getCredits()));
        } else {
            tvCredits.setVisibility(View.GONE);
        }
        // The sign item's title also records sign-in state: onNavigationItemSelected starts
        // sign-in only while the title equals the sign_in string.
        navigationView.getMenu().findItem(R.id.nav_sign).setTitle(getString(R.string.my_account));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flow is created once per instance and reused, and its listener is set again on each
        // resume. With no user known, signOut is requested.
        if (!Video360App.HIDE_LOGIN) {
            if (googleSignInFlow == null) {
                googleSignInFlow = new GoogleSignInFlow(this);
            }
            googleSignInFlow.setGoogleSignInFlowListener(this);
            if (user != null) {
                updateUser(user);
            } else {
                googleSignInFlow.signOut();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pro_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Search opens with a slide animation, but the item still goes to the superclass, and its
        // result is returned.
        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        navigationView.setCheckedItem(item.getItemId());
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_configure_language:
                startActivity(new Intent(this, SelectLanguageActivity_.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.nav_configure_quality:
                startActivity(new Intent(this, SelectQualityActivity_.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.nav_use_terms:
                startActivity(new Intent(this, UseTermsActivity_.class));
                break;

            case R.id.nav_shop:
                Intent shopIntent = new Intent(this, ShopActivity_.class);
                shopIntent.putExtra("app", app);
                startActivity(shopIntent);
                break;

            case R.id.nav_sign:
                // Comparing the title decides between starting Google sign-in and opening the
                // account screen with the current user as the "user" extra.
                if (item.getTitle().equals(getString(R.string.sign_in))) {
                    googleSignInFlow.signIn();
                } else {
                    Intent intent = new Intent(this, AccountActivity_.class);
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;
            case R.id.redeem_code:
                startActivity(new Intent(this, RedeemCodeActivity_.class));
                break;
            default:
                // Any other id is treated as a tag type id added in configureDrawer.
                replaceContent(id);
                break;
        }

        // The drawer closes after every selection, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // googleSignInFlow is only created in onResume when login is shown, so it may be null here.
        if (googleSignInFlow != null)
            googleSignInFlow.onActivityResult(requestCode, resultCode, data);
    }


    //Google sign in callbacks
    @Override
    public void onSignIn(final GoogleSignInAccount account) {
        // The menu title flips and the content reloads before the server replies, so the signed-in
        // state shows even if auth later fails.
        isSignedIn = true;
        navigationView.getMenu().findItem(R.id.nav_sign).setTitle(getString(R.string.my_account));

        configureContent(true);
        // The Google ID token goes to UserInteractor.auth. On success the returned user takes the
        // Google display name and, when present, the photo URL before it fills the header; the
        // content then reloads a second time.
        userInteractor.auth(account.getIdToken(), false, new UserInteractor.UserListener() {
            @Override
            public void onSuccess(User response) {
                response.setName(account.getDisplayName());
                Uri photoUrl = account.getPhotoUrl();
                if (photoUrl != null) {
                    response.setPhoto(photoUrl.toString());
                }
                updateUser(response);
                configureContent(true);
            }

            @Override
            public void onError(String error) {
                // On failure the flow is signed out and the error text is shown in a snackbar over
                // the fragment container.
                googleSignInFlow.signOut();
                SnackbarUtils.snackBarShow(ProHomeActivity.this, fragmentContainer, error);
            }
        });
    }

    @Override
    public void onSignOut() {
        // Clears the shared state and puts the header back to its signed-out look; the sign item
        // reads sign_in again, so the next tap starts sign-in.
        isSignedIn = false;
        user = null;
        navigationView.getMenu().findItem(R.id.nav_sign).setTitle(getString(R.string.sign_in));
        ivAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_icon));
        tvUserName.setText(getString(R.string.app_name));
        tvCredits.setVisibility(View.GONE);
        configureContent(true);
    }

    @Override
    public void onConnectionFailed(String error) {
        // Only the flag is cleared; the header and user stay as they were.
        isSignedIn = false;
    }
}
