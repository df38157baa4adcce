/*
 * Fills GalleryNormalActivity's app, tagId and playlist fields from intent extras and then from
 * any saved state, binds five views once the layout is set, and offers a builder that packs those
 * same extras into a launch intent. During onCreate a private OnViewChangedNotifier is installed
 * as the current notifier, so init_ registers this activity with it. Every setContentView overload
 * then fires that notifier, which makes onViewChanged look up the views and call init(). Saved
 * state is read after extras, so on recreation the saved values win.
 */
package com.braravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braravia.model.Prefs_;
import com.braravia.model.entities.App;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GalleryNormalActivity_
    extends GalleryNormalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; onSaveInstanceState and restoreSavedInstanceState_ use the same literal strings,
     * so the intent path and the saved-state path write and read the same names.
     */
    public final static String APP_EXTRA = "app";
    public final static String TAG_ID_EXTRA = "tagId";
    public final static String PLAYLIST_EXTRA = "playlist";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside init_ lands on it; the
        // previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView fires onViewChanged,
        // so views are bound and init() runs here, with extras and saved state already in place.
        setContentView(R.layout.activity_gallery_normal);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Runs after injectExtras_, so a non-null saved bundle overwrites the extras; a key
        // missing there sets app and playlist to null and tagId to 0, per Bundle defaults.
        restoreSavedInstanceState_(savedInstanceState);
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view type, and an id absent from the layout yields null;
        // init() is called only after all five fields are assigned.
        content = ((RelativeLayout) hasViews.internalFindViewById(R.id.content));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        error = ((RelativeLayout) hasViews.internalFindViewById(R.id.error));
        recycler = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler));
        swipeRefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefresh));
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each field changes only when its key is present, so an absent extra leaves that field's
        // current value.
        if (extras_!= null) {
            if (extras_.containsKey(APP_EXTRA)) {
                app = ((App) extras_.getParcelable(APP_EXTRA));
            }
            if (extras_.containsKey(TAG_ID_EXTRA)) {
                tagId = extras_.getInt(TAG_ID_EXTRA);
            }
            if (extras_.containsKey(PLAYLIST_EXTRA)) {
                playlist = extras_.getIntegerArrayList(PLAYLIST_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow the new intent; fields whose keys are missing keep
        // their old values.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("app", app);
        outState.putInt("tagId", tagId);
        outState.putIntegerArrayList("playlist", playlist);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        app = ((App) savedInstanceState.getParcelable("app"));
        tagId = savedInstanceState.getInt("tagId");
        playlist = savedInstanceState.getIntegerArrayList("playlist");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GalleryNormalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, and the fragment is kept so
            // results go back to it.
            super(fragment.getActivity(), GalleryNormalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch routes the result to the fragment, an Activity context also passes
            // lastOptions, and any other context starts the activity plainly, so requestCode is
            // not used and no result comes back.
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

        public IntentBuilder_ app(App app) {
            // Each setter stores its value under the matching key that injectExtras_ reads, and
            // returns this builder for chaining.
            return ((IntentBuilder_) super.extra(APP_EXTRA, app));
        }

        public IntentBuilder_ tagId(int tagId) {
            return ((IntentBuilder_) super.extra(TAG_ID_EXTRA, tagId));
        }

        public IntentBuilder_ playlist(ArrayList<Integer> playlist) {
            return ((IntentBuilder_) super.extra(PLAYLIST_EXTRA, playlist));
        }

    }

}
