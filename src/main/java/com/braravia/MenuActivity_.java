/*
 * Wires MenuActivity much as the other activity subclasses do. onCreate takes the app and user
 * from the intent, lets saved state override them, then sets activity_menu. That fires
 * onViewChanged, which binds the toolbar, image and slider and attaches the three menu buttons
 * before init() runs. The same two keys are written on save, so recreation keeps both objects.
 */
package com.braravia;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.SliderLayout;
import com.braravia.model.entities.App;
import com.braravia.model.entities.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MenuActivity that injects the app and user extras, binds views, and then calls
 * init().
 */
public final class MenuActivity_ extends MenuActivity implements HasViews, OnViewChangedListener {
    public static final String APP_EXTRA = "app";
    public static final String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so this activity's own is made
        // current first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout comes after injection and restore, so init() can read app straight away.
        setContentView(R.layout.activity_menu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Runs after injectExtras_, so a saved app and user replace the ones from the intent.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call rebinds the views and calls init() again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        imgHome = (ImageView) hasViews.internalFindViewById(R.id.imgHome);
        slider = (SliderLayout) hasViews.internalFindViewById(R.id.slider);
        View view_galleryVRButton = hasViews.internalFindViewById(R.id.galleryVRButton);
        // Each button is looked up and wired only if the layout has it; a missing one is skipped
        // silently.
        if (view_galleryVRButton != null) {
            view_galleryVRButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    galleryVRClicked();
                }
            });
        }
        View view_galleryButton = hasViews.internalFindViewById(R.id.galleryButton);
        if (view_galleryButton != null) {
            view_galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    galleryClicked();
                }
            });
        }
        View view_playlistButton = hasViews.internalFindViewById(R.id.playlistButton);
        if (view_playlistButton != null) {
            view_playlistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playlistClicked();
                }
            });
        }
        // init() needs toolbar, imgHome and slider, which are bound just above.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras the fields keep their defaults, null on a fresh activity.
        if (extras_ != null) {
            if (extras_.containsKey(APP_EXTRA)) {
                app = (App) extras_.getParcelable(APP_EXTRA);
            }
            if (extras_.containsKey(USER_EXTRA)) {
                user = (User) extras_.getParcelable(USER_EXTRA);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the extra names so restoreSavedInstanceState_ finds them.
        outState.putParcelable(APP_EXTRA, app);
        outState.putParcelable(USER_EXTRA, user);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // No bundle on a first start: the intent's values stand.
        if (savedInstanceState == null) {
            return;
        }
        app = (App) savedInstanceState.getParcelable(APP_EXTRA);
        user = (User) savedInstanceState.getParcelable(USER_EXTRA);
    }
}
