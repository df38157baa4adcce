// Stand-in for the Play Store's billing service behind com.android.vending.billing.IInAppBillingService:
// a device whose Play account cannot pay. It owns no purchases, refuses every buy request
// (BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) and has nothing to consume (ITEM_NOT_OWNED).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidInAppBillingService extends IInAppBillingService.Stub {

    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }
}
