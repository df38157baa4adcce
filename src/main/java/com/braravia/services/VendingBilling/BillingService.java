package com.braravia.services.VendingBilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AndroidException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Play in-app billing v3 over IInAppBillingService: binds the Play Store's service, starts buy
 * intents, lists owned items and consumes them.
 */
public class BillingService {

    private static final int API_VERSION = 3;

    private Context context;
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;

    public interface ServiceConnectionListener {
        void onServiceConnected();
    }

    public interface PurchaseItemListener {
        void onActiveService();

        void onError();
    }

    public interface PurchasedItemListener {
        void onSucess(ArrayList<Purchase> purchaseItems);
    }

    public interface ConsumeItemListener {
        void onSuccess();
    }

    public BillingService(Context context) {
        this.context = context;
    }

    /**
     * Reuses the connection while it is up; otherwise binds the Play Store's billing service and
     * calls the listener once it is connected.
     */
    public void bindService(final ServiceConnectionListener listener) {
        if (service != null) {
            listener.onServiceConnected();
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                listener.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Starts the Play buy screen for the sku; its answer comes to the activity's onActivityResult
     * with requestCode. A refused request goes to listener.onError().
     */
    public void purchaseItem(String sku, String type, int requestCode, String payload, PurchaseItemListener listener) throws AndroidException {
        Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, type, payload);
        if (buyIntentBundle.getInt("RESPONSE_CODE") != 0) {
            listener.onError();
            return;
        }
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        listener.onActiveService();
    }

    /**
     * Lists the owned, not yet consumed in-app items (binding first if needed).
     */
    public void queryPurchasedItems(final PurchasedItemListener listener) {
        bindService(new ServiceConnectionListener() {
            @Override
            public void onServiceConnected() {
                try {
                    Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), "inapp", null);
                    if (owned.getInt("RESPONSE_CODE") != 0) {
                        return;
                    }
                    ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    ArrayList<Purchase> purchases = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        Purchase purchase = getPurchase("inapp", dataList.get(i), signatureList.get(i));
                        if (purchase != null) {
                            purchases.add(purchase);
                        }
                    }
                    listener.onSucess(purchases);
                } catch (RemoteException e) {
                    // The service went away: nothing to report.
                }
            }
        });
    }

    public void consumeItem(String purchaseToken, ConsumeItemListener listener) throws AndroidException {
        int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchaseToken);
        if (response != 0) {
            throw new AndroidException("consumePurchase answered " + response);
        }
        listener.onSuccess();
    }

    /**
     * The purchase described by Play's purchase data JSON, or null when the data is missing or
     * lacks a field.
     */
    public Purchase getPurchase(String type, String purchaseData, String signature) {
        if (purchaseData == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(purchaseData);
            return new Purchase(json.getString("orderId"), json.getString("productId"),
                    json.getLong("purchaseTime"), json.getString("purchaseToken"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void destroy() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        service = null;
    }
}
