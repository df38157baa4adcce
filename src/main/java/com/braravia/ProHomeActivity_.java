/*
 * Extends ProHomeActivity to fill its static app, user and signed-in fields from the launch intent
 * and saved state. It also sets the layout, binds the toolbar and fragment container, and then
 * runs init. onCreate registers this activity on its own notifier, injects extras, restores saved
 * state and calls the superclass. Last, it sets the layout, which fires onViewChanged. The builder
 * writes the app and user extras under the same keys injectExtras_ reads.
 */
package com.braravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.braravia.model.entities.App;
import com.braravia.model.entities.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProHomeActivity_ extends ProHomeActivity implements HasViews, OnViewChangedListener {
    public static final String APP_EXTRA = "app";
    public static final String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap is undone. The listener still sits on this
        // instance's notifier, which setContentView notifies directly. init then runs with the
        // fields from extras and saved state already in place.
        setContentView(R.layout.activity_pro_home);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Saved state is read after the extras, so it wins on recreation; a saved bundle
        // overwrites app and user even when they were saved as null.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.fragmentContainer = (FrameLayout) hasViews.internalFindViewById(R.id.fragmentContainer);
        // Every setContentView call reaches this method, so init runs once per call.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A key missing from the extras leaves its static field as it was, so a value set by
            // an earlier instance can remain.
            if (extras_.containsKey(APP_EXTRA)) {
                app = (App) extras_.getParcelable(APP_EXTRA);
            }
            if (extras_.containsKey(USER_EXTRA)) {
                user = (User) extras_.getParcelable(USER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent reads its extras into app and user again.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(APP_EXTRA, app);
        outState.putParcelable(USER_EXTRA, user);
        // isSignedIn is saved under a literal key, which restoreSavedInstanceState_ reads back.
        outState.putBoolean("isSignedIn", isSignedIn);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        app = (App) savedInstanceState.getParcelable(APP_EXTRA);
        user = (User) savedInstanceState.getParcelable(USER_EXTRA);
        isSignedIn = savedInstanceState.getBoolean("isSignedIn");
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProHomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProHomeActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch goes through the fragment; otherwise an Activity context starts
            // for a result with stored options, and any other context starts without a result.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(this.context);
        }

        public IntentBuilder_ app(App app) {
            // App and User go in as Parcelable extras, matching the getParcelable calls in
            // injectExtras_.
            return super.extra(ProHomeActivity_.APP_EXTRA, app);
        }

        public IntentBuilder_ user(User user) {
            return super.extra(ProHomeActivity_.USER_EXTRA, user);
        }
    }
}
