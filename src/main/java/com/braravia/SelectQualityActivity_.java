/*
 * Adds view binding and an intent builder to the video quality screen. Preferences are created and
 * this instance's notifier is made current only while the base onCreate runs. Setting the layout
 * afterwards fires onViewChanged, which binds the toolbar and the high, normal and low radio
 * buttons, wires the save view to save() and finally calls init() so the stored quality is shown.
 */
package com.braravia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.braravia.model.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectQualityActivity_ extends SelectQualityActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Fired by each setContentView overload, so any content change rebinds the fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the listener registration in init_ land on this
        // instance; restoring the old one after super.onCreate keeps the swap local to creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier and so binds the views before init() reads
        // them.
        setContentView(R.layout.activity_select_quality);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Satisfies HasViews so onViewChanged can resolve ids against this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs must exist before init() reads the stored quality, so it is set up ahead of
        // super.onCreate.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        radio_quality_high = (RadioButton) hasViews.internalFindViewById(R.id.radio_quality_high);
        radio_quality_normal = (RadioButton) hasViews.internalFindViewById(R.id.radio_quality_normal);
        radio_quality_low = (RadioButton) hasViews.internalFindViewById(R.id.radio_quality_low);
        // Wired only when the layout contains a save view; without it, nothing calls save().
        View view_save = hasViews.internalFindViewById(R.id.save);
        if (view_save!= null) {
            view_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            });
        }
        // Called after every lookup so init() can check the matching radio button.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectQualityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as the context; the fragment is kept for result delivery.
            super(fragment.getActivity(), SelectQualityActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment the result returns to it. With an Activity context, ActivityCompat
            // passes the builder's options. Any other context just starts the screen and ignores
            // requestCode.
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

    }

}
