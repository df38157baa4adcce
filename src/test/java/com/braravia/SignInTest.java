/*
 * Tests Google sign-in across the start screen, the ProHome drawer, the terms screen and the
 * account screen, against a local ApiServer stub and GoogleSignIn's test helpers. start() runs
 * SplashActivity and returns the Intent of the screen it opens, which a test then builds with
 * Robolectric; screens started later are read from each shadow with awaitStarted(). An account is
 * either remembered on the device before start (remember) or picked through the drawer
 * (pickAccount), and acceptedUserWithCredits prepares the server side of a returning user. The
 * static ProHomeActivity.user is cleared in setUp, so no test sees a user left over from another.
 */
package com.braravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.braravia.model.apirest.ApiRestClient;
import com.braravia.model.apirest.RestClient;
import com.braravia.model.entities.User;
import com.android.vending.billing.UnpaidInAppBillingService;
import com.braravia.utils.GoogleSignInFlow;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start("stubs/data/app.json", RestClient.getApiUrl());
        ProHomeActivity.user = null;
        // The device's Play Store, which UserInteractor asks for unsent purchases after each sign-in.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new UnpaidInAppBillingService());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInFromProHomeShowsUserInHeader() {
        // The server already knows this token, with terms accepted and 50 credits, so the header
        // can show 50 credits after the pick.
        acceptedUserWithCredits("tok-ana");
        ProHomeActivity proHome = Robolectric.buildActivity(ProHomeActivity_.class, start()).setup().get();
        // While signed out the drawer item reads "sign in"; after a pick it reads "my account".
        assertEquals(context.getString(R.string.sign_in), signItemTitle(proHome));

        pickAccount(proHome, "tok-ana", "Ana");
        // Sign-in finishes asynchronously, so the header is checked only once the static user is
        // set.
        Await.until(() -> ProHomeActivity.user != null);
        assertEquals("Ana", ((TextView) header(proHome, R.id.tvUserName)).getText().toString());
        TextView credits = (TextView) header(proHome, R.id.tvCredits);
        assertEquals(View.VISIBLE, credits.getVisibility());
        assertEquals(context.getString(R.string.credits, 50), credits.getText().toString());
        assertEquals(context.getString(R.string.my_account), signItemTitle(proHome));
    }

    @Test
    public void rememberedAccountSignsInSilentlyAtStart() {
        acceptedUserWithCredits("tok-ben");
        // For a remembered account whose server user has accepted the terms, SplashActivity goes
        // straight to ProHome and passes the user in its "user" extra.
        remember("tok-ben", "Ben");
        Intent next = start();
        assertEquals(ProHomeActivity_.class.getName(), next.getComponent().getClassName());
        User user = next.getParcelableExtra("user");
        assertEquals("Ben", user.getName());
        assertEquals(50, user.getCredits());
    }

    @Test
    public void newUserAcceptsTermsAndReachesProHome() {
        // The server doesn't know this remembered account, so the splash opens the terms screen
        // instead, with the accept button shown.
        remember("tok-new", "Nuevo");
        Intent terms = start();
        assertEquals(UseTermsActivity_.class.getName(), terms.getComponent().getClassName());
        UseTermsActivity activity = Robolectric.buildActivity(UseTermsActivity_.class, terms).setup().get();
        assertEquals(View.VISIBLE, activity.acceptButton.getVisibility());

        // Accepting opens ProHome with the user and the App in its extras, and closes the terms
        // screen.
        activity.acceptButton.performClick();
        Intent next = awaitStarted(activity);
        assertEquals(ProHomeActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("Nuevo", ((User) next.getParcelableExtra("user")).getName());
        assertTrue(next.hasExtra("app"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUserFromTheDrawerAcceptsTermsThroughThePicker() {
        ActivityController<ProHomeActivity_> controller = Robolectric.buildActivity(ProHomeActivity_.class, start()).setup();
        ProHomeActivity proHome = controller.get();
        // Paused first, so the picker result arrives while ProHome is not resumed.
        controller.pause();
        pickAccount(proHome, "tok-drawer", "Nuevo");
        controller.resume(); // with no user yet, ProHome signs the Google account out
        Intent terms = awaitStarted(proHome);
        assertEquals(UseTermsActivity_.class.getName(), terms.getComponent().getClassName());
        UseTermsActivity activity = Robolectric.buildActivity(UseTermsActivity_.class, terms).setup().get();

        activity.acceptButton.performClick();
        // After acceptance the terms screen opens the picker itself. Polling answerPicker waits
        // until it does, then answers with the same account.
        Await.until(() -> answerPicker(activity, "tok-drawer", "Nuevo"));
        Intent next = awaitStarted(activity);
        assertEquals(ProHomeActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("Nuevo", ((User) next.getParcelableExtra("user")).getName());
    }

    @Test
    public void versionOneAppOpensItsMenuAfterTheTerms() {
        // The stub is restarted with app_v1.json. With that App, accepting the terms opens
        // MenuActivity_ rather than ProHome.
        server.stop();
        server = ApiServer.start("stubs/data/app_v1.json", RestClient.getApiUrl());
        remember("tok-v1", "Nuevo");
        // The account is new, so start() returns the terms Intent here, and the terms screen is
        // built from it directly.
        UseTermsActivity activity = Robolectric.buildActivity(UseTermsActivity_.class, start()).setup().get();
        activity.acceptButton.performClick();
        assertEquals(MenuActivity_.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void pickerResultBeforeTheFirstResumeDoesNotCrash() {
        // Created and started but never resumed. A picker result delivered now must neither crash
        // nor sign anyone in.
        ProHomeActivity proHome = Robolectric.buildActivity(ProHomeActivity_.class, start()).create().start().get();
        proHome.onActivityResult(GoogleSignInFlow.RC_SIGN_IN, Activity.RESULT_OK, GoogleSignIn.accountPickerResult("tok-ana", "Ana", null));
        assertNull(ProHomeActivity.user);
    }

    @Test
    public void termsFromDrawerShowTextOnly() {
        // A terms Intent built with no extras, as the drawer opens it, hides the accept button.
        UseTermsActivity activity = Robolectric.buildActivity(UseTermsActivity_.class, UseTermsActivity_.intent(context).get()).setup().get();
        assertEquals(View.GONE, activity.acceptButton.getVisibility());
    }

    @Test
    public void myAccountShowsUserAndSignsOut() {
        acceptedUserWithCredits("tok-ana");
        remember("tok-ana", "Ana");
        ActivityController<ProHomeActivity_> controller = Robolectric.buildActivity(ProHomeActivity_.class, start()).setup();
        ProHomeActivity proHome = controller.get();
        assertEquals(context.getString(R.string.my_account), signItemTitle(proHome));

        // While signed in, the drawer item opens AccountActivity, which shows the user's name and
        // credits.
        selectSignItem(proHome);
        Intent accountIntent = shadowOf(proHome).getNextStartedActivity();
        assertEquals(AccountActivity_.class.getName(), accountIntent.getComponent().getClassName());
        AccountActivity account = Robolectric.buildActivity(AccountActivity_.class, accountIntent).setup().get();
        assertEquals("Ana", account.tvName.getText().toString());
        assertEquals(context.getString(R.string.credits, 50), account.tvCredits.getText().toString());

        // Signing out closes the account screen and clears the static user.
        account.signOutButton.performClick();
        Await.until(account::isFinishing);
        assertNull(ProHomeActivity.user);
        // Resuming ProHome and draining the looper is what brings back the "sign in" title and the
        // app name in the header.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.sign_in), signItemTitle(proHome));
        assertEquals(context.getString(R.string.app_name), ((TextView) header(proHome, R.id.tvUserName)).getText().toString());
    }

    @Test
    public void refusedAuthSignsOutAndShowsError() {
        ProHomeActivity proHome = Robolectric.buildActivity(ProHomeActivity_.class, start()).setup().get();
        // With the server stopped the auth request fails: the error is shown, the drawer stays on
        // "sign in" and no user is set.
        server.stop();
        pickAccount(proHome, "tok-ana", "Ana");
        Await.until(() -> Await.shows(proHome.getWindow().getDecorView(), context.getString(R.string.server_error)));
        assertEquals(context.getString(R.string.sign_in), signItemTitle(proHome));
        assertNull(ProHomeActivity.user);
        // Restarted so that tearDown has a running server to stop.
        server = ApiServer.start("stubs/data/app.json", RestClient.getApiUrl());
    }

    /** Runs SplashActivity and answers with the screen it opens. */
    private Intent start() {
        // The splash decides its next screen only after asynchronous work, so this waits for the
        // Intent rather than reading it once.
        return awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static Intent awaitStarted(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the Intent that ended the wait. Calling
        // getNextStartedActivity again would take the next one off the queue instead.
        Await.until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    /** The server's side of a returning user: terms accepted and 50 credits redeemed. */
    private void acceptedUserWithCredits(String idToken) {
        // Written from the inner callback: the redeem runs inside the auth callback with the token
        // auth returned, and the wait ends once 50 credits come back.
        int[] credits = new int[1];
        ApiRestClient.auth(context, idToken, true, (success, message, token) ->
                ApiRestClient.redeemCode(context, (String) token, "BIENVENIDA50", (s, m, data) -> credits[0] = (Integer) data));
        Await.until(() -> credits[0] == 50);
    }

    /** An account signed in on this device earlier. */
    private void remember(String idToken, String name) {
        // A client is created first, then a picker result is passed through
        // getSignedInAccountFromIntent. The silent-start test relies on this leaving the account
        // signed in on the device.
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN);
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.accountPickerResult(idToken, name, null));
    }

    /** The host plays the account picker: "sign in" is chosen and the picker answers with an account. */
    private static void pickAccount(ProHomeActivity proHome, String idToken, String name) {
        // Choosing the item while signed out starts the picker, and the shadow then delivers the
        // picker's result.
        selectSignItem(proHome);
        answerPicker(proHome, idToken, name);
    }

    /** Answers the account picker if the activity opened it: false if it did not. */
    private static boolean answerPicker(Activity activity, String idToken, String name) {
        // getNextStartedActivity removes the Intent it returns, so each call answers at most one
        // picker.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        if (picker != null) {
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, GoogleSignIn.accountPickerResult(idToken, name, null));
        }
        return picker != null;
    }

    private static void selectSignItem(ProHomeActivity proHome) {
        NavigationView nav = proHome.findViewById(R.id.nav_view);
        // Calls the selection listener directly instead of tapping the drawer.
        proHome.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_sign));
    }

    private static String signItemTitle(ProHomeActivity proHome) {
        NavigationView nav = proHome.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(R.id.nav_sign).getTitle().toString();
    }

    private static View header(ProHomeActivity proHome, int id) {
        NavigationView nav = proHome.findViewById(R.id.nav_view);
        // The user name and credits views live in the drawer's first header view.
        return nav.getHeaderView(0).findViewById(id);
    }
}
