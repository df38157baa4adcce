/*
 * Runs the in-app purchase cycle: it binds the billing service, starts a purchase, lists owned
 * purchases, reports each one to the server, and consumes each one the server accepts. Each step
 * runs in a callback of the step before it, so the nesting fixes the order, not the caller. The
 * content layout is optional, and when it is null the messages behind null checks are skipped. A
 * server rejection offers a snackbar retry that repeats the same step with the same data, and so
 * does a consume failure when a layout exists.
 */
package com.braravia.interactors;

import android.content.Context;
import android.util.AndroidException;
import android.view.View;

import com.braravia.ProHomeActivity;
import com.braravia.R;
import com.braravia.model.apirest.ApiRestClient;
import com.braravia.services.VendingBilling.BillingService;
import com.braravia.services.VendingBilling.Purchase;
import com.braravia.utils.SnackbarUtils;

import java.util.ArrayList;

public class BillingServiceInteractor {

    private Context context;
    private BillingService billingService;
    /**
     * Left null by the two-argument constructor, in which case the null-guarded success and error
     * snackbars are not shown.
     */
    private View contentLayout;

    public BillingServiceInteractor(Context context, BillingService billingService){
        this.context = context;
        this.billingService = billingService;
    }

    public BillingServiceInteractor(Context context, BillingService billingService, View contentLayout){
        this.context = context;
        this.billingService = billingService;
        this.contentLayout = contentLayout;
    }

    public BillingService getBillingService() {
        return billingService;
    }

    /**
     * The purchase call is made only inside onServiceConnected, so binding always comes first.
     */
    public void purchaseItemBillingService(final String pack_credits, int rc_billing){
        billingService.bindService(new BillingService.ServiceConnectionListener() {
            @Override
            public void onServiceConnected() {
                try{
                    // The extra string argument joins the app id and user id with an underscore,
                    // e.g. app 12 and user 345 give "12_345". Both static fields must already be
                    // set, or the NullPointerException path below runs.
                    billingService.purchaseItem(pack_credits, "inapp", rc_billing, ProHomeActivity.app.getId() + "_" + ProHomeActivity.user.getId(), new BillingService.PurchaseItemListener() {
                        @Override
                        public void onActiveService() {
                            // Once the purchase is active, every owned purchase is reported, not
                            // only the one just bought. Each report uses the token saved under
                            // "token" in the "Prefs" file, or an empty string if none is saved.
                            getBillingService().queryPurchasedItems(new BillingService.PurchasedItemListener() {
                                @Override
                                public void onSucess(ArrayList<Purchase> purchaseItems) {
                                    String userToken = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("token", "");
                                    for(Purchase purchaseItem: purchaseItems){
                                        sendBillingToServer(userToken, purchaseItem);
                                    }
                                }
                            });
                            showSendBillingError(context.getString(R.string.action_search));
                        }

                        @Override
                        public void onError() {
                            showSendBillingError(context.getString(R.string.billing_error));
                            // After an error the service is released, so a later purchase must
                            // bind again.
                            billingService.destroy();
                        }
                    });
                }catch (NullPointerException | AndroidException e){ billingService.destroy(); }

            }
        });
    }

    /**
     * Also called by UserInteractor after login. A null purchase only shows the billing error.
     */
    public void sendBillingToServer(final String userToken, final Purchase purchaseItem){
        if(purchaseItem != null){
            // The purchase time is sent as its decimal string, e.g. 1500000000000 becomes
            // "1500000000000".
            ApiRestClient.sendPurchase(context, ProHomeActivity.app.getId(), userToken, purchaseItem.getOrderId(), purchaseItem.getSku(), purchaseItem.getPurchaseTime() + "", purchaseItem.getToken(), new ApiRestClient.ResponseHandler() {
                @Override
                public void onSuccess(boolean success, String errorMessage, Object data) {
                    if(success){
                        // The item is consumed only after the server accepts it, so a rejected
                        // report does not consume it.
                        consumeItem(purchaseItem.getToken());
                    }else{
                        // The retry resends the same token and purchase by calling this method
                        // again, with no limit on attempts.
                        SnackbarUtils.retryShow(context, contentLayout, context.getString(R.string.server_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendBillingToServer(userToken, purchaseItem);
                            }
                        });
                    }
                }
            });
        }else{
            showSendBillingError(context.getString(R.string.billing_error));
        }
    }

    /**
     * Binds again before consuming. The success snackbar appears only when a content layout
     * exists.
     */
    private void consumeItem(final String purchaseToken){
        billingService.bindService(new BillingService.ServiceConnectionListener() {
            @Override
            public void onServiceConnected() {
                try {
                    billingService.consumeItem(purchaseToken, new BillingService.ConsumeItemListener() {
                        @Override
                        public void onSuccess() {
                            if(contentLayout != null){
                                SnackbarUtils.snackBarShow(context, contentLayout, context.getString(R.string.billing_success));
                            }
                        }
                    });
                } catch (AndroidException e) {
                    // If consuming throws, a retry is offered only when there is a layout to show
                    // it on; otherwise the failure is silent.
                    if(contentLayout != null){
                        SnackbarUtils.retryShow(context, contentLayout, context.getString(R.string.billing_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                consumeItem(purchaseToken);
                            }
                        });
                    }
                }
            }
        });
    }

    private void showSendBillingError(String message) {
        if(contentLayout != null){
            SnackbarUtils.snackBarShow(context, contentLayout, message);
        }
    }

    /**
     * Skips the call when no service was given.
     */
    public void destroy(){
        if(billingService != null){
            billingService.destroy();
        }
    }
}
