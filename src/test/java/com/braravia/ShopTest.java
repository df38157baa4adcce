/*
 * Tests the credits shop and code redemption against a local ApiServer stub seeded from
 * stubs/data/app.json, with Play billing replaced by a bound IInAppBillingService stub. setUp
 * loads the App into the static ProHomeActivity.app, signs a user in and saves the token in the
 * "Prefs" shared preferences, then credits() fills the static ProHomeActivity.user; each setUp
 * resets this shared state. Server calls are asynchronous: call() turns one into a blocking step
 * by polling with Await.until. credits() re-reads the balance from the server, so the assertions
 * check what the server stored rather than what a screen shows.
 */
package com.braravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidInAppBillingService;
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
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** A Play account that pays: each buy is confirmed by the test through confirm(). */
    static class PaidBillingService extends IInAppBillingService.Stub {
        /**
         * SKU of the last buy request, which confirm() writes into the purchase it makes.
         */
        String sku;
        /**
         * Purchases not yet consumed, keyed by purchase token, with the purchase JSON as the
         * value.
         */
        final Map<String, String> owned = new HashMap<>();
        /**
         * Tokens consumed so far, in order.
         */
        final List<String> consumed = new ArrayList<>();

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            // The buy screen is an empty Intent wrapped in an immutable PendingIntent. The shop
            // sends it as an IntentSender request, and the test answers that request itself with
            // confirm().
            this.sku = sku;
            Intent buyScreen = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        Intent confirm() {
            // The token joins the two counts: a first buy gives "token-00", and a buy after one
            // consume gives "token-01".
            String token = "token-" + owned.size() + consumed.size();
            String data = "{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1500000000000,\"purchaseToken\":\"" + token + "\"}";
            owned.put(token, data);
            return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "firma");
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Both lists are read from the same unchanged map, so purchase data and signature
            // entries line up by index.
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(owned.keySet()));
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            // A token that isn't owned, whether unknown or already consumed, gets 8 instead of the
            // success code 0.
            if (owned.remove(token) == null) {
                return 8;
            }
            consumed.add(token);
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private String token;

    @Before
    public void setUp() {
        // Started before any request is made; tearDown stops it so that the next test can start
        // its own.
        server = ApiServer.start("stubs/data/app.json", RestClient.getApiUrl());
        // By default the bound service can't pay. Tests that buy register a paying one.
        registerBilling(new UnpaidInAppBillingService());
        ProHomeActivity.app = (App) call(h -> ApiRestClient.getApps(context, h));
        token = (String) call(h -> ApiRestClient.auth(context, "ana@example.com", true, h));
        context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // Fills ProHomeActivity.user for the tests that read it before any screen opens.
        credits();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shopShowsFourPacksInTheAppColour() {
        ShopActivity_ shop = openShop();
        // The expected colour is parsed from the same App that the shop receives through its "app"
        // extra.
        int colour = Color.parseColor(ProHomeActivity.app.getColor().getValue());
        assertEquals(colour, ((ColorDrawable) shop.backgroundContainer.getBackground()).getColor());
        for (TextView pack : new TextView[]{shop.buttonPack1, shop.buttonPack2, shop.buttonPack3, shop.buttonPack4}) {
            assertEquals(View.VISIBLE, pack.getVisibility());
            assertEquals(colour, pack.getCurrentTextColor());
        }
    }

    @Test
    public void unpaidAccountGetsTheBillingError() {
        ShopActivity_ shop = openShop();
        // The unpaid service refuses the buy, so the shop shows the billing error and the server
        // balance stays at 0.
        shop.buttonPack1.performClick();
        waitForText(shop, shop.getString(R.string.billing_error));
        assertEquals(0, credits());
    }

    @Test
    public void paidPurchaseAddsThePackOnceAndIsConsumed() {
        PaidBillingService play = new PaidBillingService();
        registerBilling(play);
        ShopActivity_ shop = openShop();
        // The second pack requests SKU pack_100. Waiting until that SKU is recorded makes sure the
        // buy request went out before confirm() builds the purchase.
        shop.buttonPack2.performClick();
        Await.until(() -> "pack_100".equals(play.sku));
        Intent result = play.confirm();
        // The result is delivered with the request code the shop used, read back from the shadow.
        // The server then credits 100, and the wait on consumed shows the purchase was consumed,
        // so nothing stays owned.
        shop.onActivityResult(shadowOf(shop).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, result);
        Await.until(() -> play.consumed.size() == 1);
        assertEquals(100, credits());
        assertTrue(play.owned.isEmpty());

        // The same order again is refused by the server: a retry is offered and nothing is added.
        shop.onActivityResult(10001, Activity.RESULT_OK, result);
        waitForText(shop, shop.getString(R.string.server_error));
        assertTrue(Await.shows(shop.getWindow().getDecorView(), shop.getString(R.string.retry)));
        assertEquals(100, credits());
    }

    @Test
    public void codeRedeemsOnceAndEmptyCodeIsRefused() {
        RedeemCodeActivity_ redeem = Robolectric.buildActivity(RedeemCodeActivity_.class).setup().get();
        // A code made only of spaces is refused, with the error set on the field.
        redeem.etCode.setText("  ");
        redeem.findViewById(R.id.btnRedeem).performClick();
        assertEquals(redeem.getString(R.string.redeem_code_empty), redeem.etCode.getError().toString());

        // The first use credits 100, and the screen's credits label shows the new balance.
        redeem.etCode.setText("REGALO100");
        redeem.findViewById(R.id.btnRedeem).performClick();
        Await.until(() -> redeem.tvCredits.getText().toString().equals(redeem.getString(R.string.redeem_credits, 100)));
        assertEquals(100, ProHomeActivity.user.getCredits());

        // A second use of the same code gets the server's refusal text, and the balance stays at
        // 100.
        redeem.etCode.setText("REGALO100");
        redeem.findViewById(R.id.btnRedeem).performClick();
        waitForText(redeem, "Este código ya se ha usado");
        assertEquals(100, credits());
    }

    @Test
    public void redeemKeepsTheGoogleNameAndPhoto() {
        // The name and photo set locally before redeeming must survive the user update that
        // follows the redeem.
        ProHomeActivity.user.setName("Ana Pérez");
        ProHomeActivity.user.setPhoto("https://www.example.com/ana.jpg");
        RedeemCodeActivity_ redeem = Robolectric.buildActivity(RedeemCodeActivity_.class).setup().get();
        redeem.etCode.setText("REGALO100");
        redeem.findViewById(R.id.btnRedeem).performClick();
        Await.until(() -> ProHomeActivity.user.getCredits() == 100);
        assertEquals("Ana Pérez", ProHomeActivity.user.getName());
        assertEquals("https://www.example.com/ana.jpg", ProHomeActivity.user.getPhoto());
    }

    private ShopActivity_ openShop() {
        // The shop receives the App through its "app" extra.
        Intent intent = new Intent(context, ShopActivity_.class).putExtra("app", ProHomeActivity.app);
        return Robolectric.buildActivity(ShopActivity_.class, intent).setup().get();
    }

    private void registerBilling(IInAppBillingService.Stub service) {
        // Robolectric answers a bind to this action and package with the given stub. Registering
        // again for the same Intent replaces the stub, which is how the paid test swaps out the
        // service set in setUp.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), service);
    }

    /** The signed-in user's credits as the server holds them; also sets ProHomeActivity.user. */
    private int credits() {
        ProHomeActivity.user = (User) call(h -> ApiRestClient.getUser(context, token, h));
        return ProHomeActivity.user.getCredits();
    }

    private static Object call(Consumer<ApiRestClient.ResponseHandler> request) {
        // One array slot per callback value, because the lambda can't assign local variables.
        // answer[0] stays null until the callback runs.
        final Object[] answer = new Object[2];
        request.accept((success, message, data) -> {
            answer[0] = success;
            answer[1] = data;
        });
        Await.until(() -> answer[0] != null);
        // A failed request fails the test here instead of returning its data.
        assertTrue((Boolean) answer[0]);
        return answer[1];
    }

    /** Lets snackbars time out (clock moved on) until one shows the text. */
    private static void waitForText(Activity activity, String text) {
        Await.until(() -> {
            // Each poll advances the clock by 300 ms before checking the window for the text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return Await.shows(activity.getWindow().getDecorView(), text);
        });
    }
}
