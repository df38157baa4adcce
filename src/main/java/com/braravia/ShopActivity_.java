/*
 * Adds view binding, intent extras and an intent builder to the shop screen. Before the base
 * onCreate runs, preferences are created, this instance's notifier is made current and the App
 * parcelable is read from the "app" extra. setContentView then fires the notifier, so
 * onViewChanged binds the layout views, wires the four pack buttons to their purchase handlers and
 * calls init(). The builder's app() stores the App under the key injectExtras_ reads, and
 * startForResult routes the launch through a fragment, an activity or a bare context.
 */
package com.braravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.braravia.model.Prefs_;
import com.braravia.model.entities.App;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopActivity_ extends ShopActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by injectExtras_ and the builder's app() method; both must match for the App to
     * arrive.
     */
    public final static String APP_EXTRA = "app";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made in
        // init_ go to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_shop);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so app is set by the time init() tints views with
        // its color.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.contentLayout);
        backgroundContainer = (LinearLayout) hasViews.internalFindViewById(R.id.backgroundContainer);
        buttonPack1 = (TextView) hasViews.internalFindViewById(R.id.buttonPack1);
        buttonPack2 = (TextView) hasViews.internalFindViewById(R.id.buttonPack2);
        buttonPack3 = (TextView) hasViews.internalFindViewById(R.id.buttonPack3);
        buttonPack4 = (TextView) hasViews.internalFindViewById(R.id.buttonPack4);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        // Each button is wired only if the layout contains it; a missing one stays without a click
        // handler.
        if (buttonPack1 != null) {
            buttonPack1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonProduct1Clicked();
                }
            });
        }
        if (buttonPack2 != null) {
            buttonPack2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonProduct2Clicked();
                }
            });
        }
        if (buttonPack3 != null) {
            buttonPack3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonProduct3Clicked();
                }
            });
        }
        if (buttonPack4 != null) {
            buttonPack4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonProduct4Clicked();
                }
            });
        }
        // Called after all eight fields are assigned so init() can use them.
        init();
    }

    private void injectExtras_() {
        // No extras, or no "app" key, leaves app unchanged rather than clearing it.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(APP_EXTRA)) {
                app = ((App) extras_.getParcelable(APP_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a newly set intent replaces app; views are not rebound and init()
        // is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShopActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first so the result returns to it; an Activity context uses ActivityCompat
            // with the builder's options; a non-activity context starts the screen without a
            // result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ShopActivity_.IntentBuilder_ app(App app) {
            // Stores the App as a parcelable under the "app" key and returns this builder for
            // chaining.
            return super.extra("app", app);
        }

    }

}
