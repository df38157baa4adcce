/*
 * Shop screen that offers four packs for purchase through a billing interactor and tints its views
 * with the app's color. init() builds the interactor over contentLayout, and each button starts a
 * purchase with its own product id. onActivityResult sends a successful purchase, together with
 * the stored token, to the server.
 */
package com.braravia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.braravia.interactors.BillingServiceInteractor;
import com.braravia.model.Prefs_;
import com.braravia.model.entities.App;
import com.braravia.services.VendingBilling.BillingService;

public class ShopActivity extends BaseActionBarActivity {

    Toolbar toolbar;
    LinearLayout contentLayout;
    LinearLayout backgroundContainer;
    TextView buttonPack1;
    TextView buttonPack2;
    TextView buttonPack3;
    TextView buttonPack4;
    ProgressBar progressBar;
    Prefs_ prefs;

    /**
     * Created in init(); the click handlers, onPause and onActivityResult all use it.
     */
    private BillingServiceInteractor billingServiceInteractor;
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
    }

    void init() {
        setupToolbar(toolbar, true);
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so app and
        // its color value must be set before init() runs.
        backgroundContainer.setBackgroundColor(Color.parseColor(app.getColor().getValue()));

        billingServiceInteractor = new BillingServiceInteractor(this, new BillingService(this), contentLayout);
        buttonPack1.setTextColor(Color.parseColor(app.getColor().getValue()));
        buttonPack2.setTextColor(Color.parseColor(app.getColor().getValue()));
        buttonPack3.setTextColor(Color.parseColor(app.getColor().getValue()));
        buttonPack4.setTextColor(Color.parseColor(app.getColor().getValue()));
    }

    void buttonProduct1Clicked() {
        // Every pack uses request code 10001, the value onActivityResult checks to recognise a
        // purchase result.
        billingServiceInteractor.purchaseItemBillingService("pack_50", 10001);
    }

    void buttonProduct2Clicked() {
        billingServiceInteractor.purchaseItemBillingService("pack_100", 10001);
    }

    void buttonProduct3Clicked() {
        billingServiceInteractor.purchaseItemBillingService("pack_250", 10001);
    }

    void buttonProduct4Clicked() {
        billingServiceInteractor.purchaseItemBillingService("pack_500", 10001);
    }

    @Override
    protected void onPause() {
        // The billing interactor is told to release its resources on every pause.
        billingServiceInteractor.destroy();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 10001) {
            intent.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");

            // Only RESULT_OK proceeds: the progress bar appears and the purchase built from the
            // returned data and signature is sent; any other result code leaves the screen as it
            // is.
            if (resultCode == RESULT_OK) {
                progressBar.setVisibility(View.VISIBLE);
                billingServiceInteractor.sendBillingToServer(prefs.token().get(), billingServiceInteractor.getBillingService().getPurchase("inapp", purchaseData, dataSignature));
            }
        }
    }

}
