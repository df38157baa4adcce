/*
 * Fills the menu from the App extra and starts the slider. The gallery buttons open
 * GalleryNormalActivity_ for all videos or for the saved playlist, and the VR button first copies
 * the shared videos back into the app.
 */
package com.braravia;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderLayout;
import com.braravia.model.FeaturedSliderView;
import com.braravia.model.PrefsUtil;
import com.braravia.model.VideoSingleton;
import com.braravia.model.entities.App;
import com.braravia.model.entities.Featured;
import com.braravia.model.entities.User;

import java.util.ArrayList;

/**
 * Home of a version-1 app: the home image, a slider of the featured items and buttons to the VR
 * gallery, the gallery and the playlist.
 */
public class MenuActivity extends BaseActionBarActivity {

    App app;
    User user;

    Toolbar toolbar;
    ImageView imgHome;
    SliderLayout slider;

    void init() {
        setupToolbar(app, toolbar);
        Glide.with(this)
                .load(app.getImgHomePath())
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgHome);
        // Each featured item becomes one slide, carrying its button text and URL in a bundle for
        // the slide view.
        for (Featured featured : app.getFeatured()) {
            Bundle bundle = new Bundle();
            bundle.putString("button_text", featured.getButton_text());
            bundle.putString("button_url", featured.getButton_url());
            slider.addSlider(new FeaturedSliderView(this)
                    .description(featured.getTitle())
                    .image(featured.getImage())
                    .bundle(bundle));
        }
        // Seconds become milliseconds, e.g. 5 gives 5000; the long literal keeps the product in
        // long arithmetic.
        slider.setDuration(app.getFeatured_slider_seconds() * 1000L);
        slider.startAutoCycle();
    }

    void galleryVRClicked() {
        // GalleryVRActivity reads the app's own videos, which SplashActivity moved to VideoSingleton.
        app.videos = new ArrayList<>(VideoSingleton.getInstance().getVideos());
        GalleryVRActivity.start(this, app);
    }

    void galleryClicked() {
        // No playlist or tag is given, so the gallery lists every video.
        GalleryNormalActivity_.intent(this).app(app).start();
    }

    void playlistClicked() {
        // The list saved under PrefsUtil.PLAYLIST is passed as the playlist, which
        // GalleryNormalActivity prefers over any tag.
        GalleryNormalActivity_.intent(this).app(app).playlist(PrefsUtil.getList(this, PrefsUtil.PLAYLIST)).start();
    }
}
