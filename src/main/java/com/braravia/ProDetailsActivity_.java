/*
 * Extends ProDetailsActivity to create its Prefs_ instance, look up its views and wire the
 * playlist button once a layout is set, and adds a builder for launching it. During onCreate this
 * instance's own notifier is made current, so init_ registers the activity on it. Any later
 * setContentView call then notifies that notifier, which runs onViewChanged. The previous notifier
 * is put back after super.onCreate, so whichever was current before stays current.
 */
package com.braravia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.braravia.model.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProDetailsActivity_ extends ProDetailsActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registerOnViewChangedListener adds the listener
        // to whichever notifier is current at that moment; without it onViewChanged would never
        // run for this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is in place is what triggers onViewChanged; each of the three
        // overloads does this, so every way of setting content binds the views.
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
        // A view missing from the layout comes back null; only the playlist button is null-checked
        // before use.
        this.ivCoin = (ImageView) hasViews.internalFindViewById(R.id.ivCoin);
        this.tvCoin = (TextView) hasViews.internalFindViewById(R.id.tvCoin);
        this.playListButton = (ImageView) hasViews.internalFindViewById(R.id.playListButton);
        this.video_ad = (ImageView) hasViews.internalFindViewById(R.id.video_ad);
        this.coinContainer = (FrameLayout) hasViews.internalFindViewById(R.id.coinContainer);
        this.contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.contentLayout);

        ImageView imageView = this.playListButton;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProDetailsActivity_.this.playListButtonClicked();
                }
            });
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's hosting activity supplies the context, and the fragment is kept so
            // the launch can go through it.
            super(fragment.getActivity(), ProDetailsActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch route: a fragment starts the activity for a result, an Activity context uses
            // ActivityCompat with any stored options, and any other context starts it plainly, so
            // the request code is dropped and no result comes back.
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
    }
}
