/*
 * Launches and wires AccountActivity. IntentBuilder_ puts a User under the "user" key, and
 * injectExtras_ reads it back in onCreate. The layout set at the end of onCreate then triggers
 * onViewChanged, which binds the views, hooks the sign-out button and calls init(). Because extras
 * are read before any view exists, init() sees the injected user.
 */
package com.braravia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.braravia.model.entities.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the "user" extra and binds AccountActivity's views; it is the class to
 * launch.
 */
public final class AccountActivity_ extends AccountActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String USER_EXTRA = "user";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The AndroidAnnotations notifier is swapped for this activity's own, so init_ registers
        // this activity on it; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the override below and fires onViewChanged, so view
        // binding and init() run at this point.
        setContentView(R.layout.activity_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the view is in place, so every call re-binds
        // the views and runs init() again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        ivPhoto = (ImageView) hasViews.internalFindViewById(R.id.ivPhoto);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvCredits = (TextView) hasViews.internalFindViewById(R.id.tvCredits);
        signOutButton = (Button) hasViews.internalFindViewById(R.id.signOutButton);
        if (signOutButton != null) {
            signOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signOutClicked();
                }
            });
        }
        // init() runs after all fields are bound; any view absent from the layout stays null, and
        // only the button is null-checked.
        init();
    }

    private void injectExtras_() {
        // No extras, or no "user" key, leaves user as it was, which is null on a fresh activity.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(USER_EXTRA)) {
                user = (User) extras_.getParcelable(USER_EXTRA);
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, AccountActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result; any other context starts the screen
            // plainly and requestCode goes unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ user(User user) {
            return super.extra(USER_EXTRA, user);
        }
    }

}
