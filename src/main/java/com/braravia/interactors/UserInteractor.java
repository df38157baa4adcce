/*
 * Logs a user in and loads the profile. auth exchanges a key for a token and stores it under
 * "token" in the "Prefs" file. getUser then fetches the user, publishes it in ProHomeActivity.user
 * and saves the playlist. After a successful fetch, owned purchases are listed and each is
 * reported through a BillingServiceInteractor that has no layout, and that interactor consumes
 * those the server accepts. A "useTerms" error opens the terms screen instead of reaching the
 * listener, unless the current activity is already the terms screen.
 */
package com.braravia.interactors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braravia.ProHomeActivity;
import com.braravia.UseTermsActivity;
import com.braravia.UseTermsActivity_;
import com.braravia.model.PrefsUtil;
import com.braravia.model.apirest.ApiRestClient;
import com.braravia.model.entities.User;
import com.braravia.services.VendingBilling.BillingService;
import com.braravia.services.VendingBilling.Purchase;

import java.util.ArrayList;

public class UserInteractor {
    private Activity activity;
    private BillingServiceInteractor billingServiceInteractor;

    public UserInteractor(Activity activity){
        this.activity = activity;
        // Built without a content layout, so its null-guarded snackbars stay hidden.
        billingServiceInteractor = new BillingServiceInteractor(activity, new BillingService(activity));
    }

    public interface UserListener{
        void onSuccess(User user);
        void onError(String errorMessage);
    }

    public void auth(String authKey, final boolean forceAuth, final UserListener listener){
        ApiRestClient.auth(activity, authKey, forceAuth, new ApiRestClient.ResponseHandler() {
            @Override
            public void onSuccess(boolean success, String errorMessage, Object data) {
                // A null listener is found only when the response arrives, and it then throws.
                if(listener == null) throw new IllegalArgumentException("Method must implements UserListener");
                if(success){
                    String token = (String) data;
                    activity.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().putString("token", token).apply();
                    getUser(token, listener);
                }else{
                    // The instanceof check keeps the terms screen from launching itself again; on
                    // that screen the error goes to the listener instead.
                    if(errorMessage != null && errorMessage.equals("useTerms") && !(activity instanceof UseTermsActivity)){
                        Intent intent = new Intent(activity, UseTermsActivity_.class);
                        intent.putExtra("showTermsButton", true);
                        activity.startActivity(intent);
                    }else{
                        listener.onError(errorMessage);
                    }
                }
            }
        });
    }

    public void getUser(final String userToken, final UserListener listener){
        ApiRestClient.getUser(activity, userToken, new ApiRestClient.ResponseHandler() {
            @Override
            public void onSuccess(boolean success, String errorMessage, Object data) {
                if(listener == null) throw new IllegalArgumentException("Method must implements UserListener");
                if(success){
                    // The local variable and the static field point to the same User.
                    // BillingServiceInteractor reads the static field for the user id.
                    User user = ProHomeActivity.user = (User) data;
                    PrefsUtil.setList(activity, PrefsUtil.PLAYLIST, ProHomeActivity.user.getPlaylist_videos());
                    // The listener is told before the purchase replay starts, so it does not wait
                    // on billing.
                    listener.onSuccess(user);
                    billingServiceInteractor.getBillingService().queryPurchasedItems(new BillingService.PurchasedItemListener() {
                        @Override
                        public void onSucess(ArrayList<Purchase> purchaseItems) {
                            for(Purchase purchaseItem: purchaseItems){
                                billingServiceInteractor.sendBillingToServer(userToken, purchaseItem);
                            }
                        }
                    });
                }else{
                    listener.onError(errorMessage);
                }
            }
        });
    }
}
