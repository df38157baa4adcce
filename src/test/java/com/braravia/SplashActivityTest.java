/*
 * Robolectric tests of the splash screen's launch routing and of the purchase and code-redeem API
 * calls, run against a local stub API server that is started from a JSON data file before each
 * test. The splash tests build a SplashActivity and poll until it starts its next activity, then
 * check the target class and the App extra of that intent. The API test chains asynchronous
 * ApiRestClient calls, and each callback stores its result in an array slot that the test polls
 * until it is filled.
 */
package com.braravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.braravia.model.VideoSingleton;
import com.braravia.model.apirest.ApiRestClient;
import com.braravia.model.apirest.RestClient;
import com.braravia.model.entities.App;
import com.braravia.model.entities.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application context is used to look up the string resources searched for in the view
     * tree and is passed to every ApiRestClient call.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tests that switch data files reassign this field, so tearDown stops whichever server is
     * current.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start("stubs/data/app.json", RestClient.getApiUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startOpensProHomeWithTheApp() {
        Intent next = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(ProHomeActivity_.class.getName(), next.getComponent().getClassName());
        App app = next.getParcelableExtra("app");
        assertEquals("Video 360", app.getName());
        assertEquals(0, app.getVideos().size());
        assertEquals("#1E88E5", Video360App.getInstance().getAppAccentColor());

        // A second start in the same process replaces the videos the first one loaded.
        awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(12, VideoSingleton.getInstance().getVideos().size());
    }

    @Test
    public void versionOneOpensCustomInfoOnceThenMenu() {
        server.stop();
        // The served app has version 1, which routes the first launch to the custom info screen.
        server = ApiServer.start("stubs/data/app_v1.json", RestClient.getApiUrl());
        Intent first = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(CustomInfoActivity_.class.getName(), first.getComponent().getClassName());
        assertEquals(1, ((App) first.getParcelableExtra("app")).getVersion());
        // A second launch in the same process, against the same data, goes to the menu, so the
        // custom info screen appears only once.
        Intent second = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MenuActivity_.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void serverDownShowsRetryThatLoadsAgain() {
        // With no server the load fails, so the error text must appear and no activity may start.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View root = splash.getWindow().getDecorView();
        Await.until(() -> find(root, context.getString(R.string.error_videos)) != null);
        assertNull(shadowOf(splash).getNextStartedActivity());

        server = ApiServer.start("stubs/data/app.json", RestClient.getApiUrl());
        // The same activity retries against the restarted server, so the next intent is read from
        // this instance.
        find(root, context.getString(R.string.retry)).performClick();
        assertEquals(ProHomeActivity_.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void repeatedOrderAndUsedCodeAreRefused() {
        // Slots 0 to 5 hold the token, both purchase statuses, the first redeem status, the second
        // redeem message and the user. Null means that callback has not run yet.
        final Object[] r = new Object[6];
        ApiRestClient.auth(context, "tok-compra", true, (s, m, token) -> r[0] = token);
        Await.until(() -> r[0] != null);
        String token = (String) r[0];
        ApiRestClient.sendPurchase(context, 2, token, "GPA.1", "pack_100", "1", "pt", (s, m, d) -> r[1] = s);
        Await.until(() -> r[1] != null);
        // This purchase reuses the first order id and is sent only after the first purchase has
        // answered, so the server sees it as a repeat.
        ApiRestClient.sendPurchase(context, 2, token, "GPA.1", "pack_100", "1", "pt", (s, m, d) -> r[2] = s);
        ApiRestClient.redeemCode(context, token, "VERANO25", (s, m, d) -> r[3] = s);
        Await.until(() -> r[2] != null && r[3] != null);
        ApiRestClient.redeemCode(context, token, "VERANO25", (s, m, d) -> r[4] = m);
        ApiRestClient.getUser(context, token, (s, m, user) -> r[5] = user);
        Await.until(() -> r[4] != null && r[5] != null);

        assertEquals(true, r[1]);
        assertEquals(false, r[2]);
        assertEquals(true, r[3]);
        assertEquals("Este código ya se ha usado", r[4]);
        assertEquals(125, ((User) r[5]).getCredits());
    }

    private static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps that intent, and a later call sees the next started activity.
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Searches the view tree depth-first, children in index order, for the first TextView whose
     * whole text equals the given text ignoring case. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
