// Stand-in for the slider library com.daimajia.slider:library:1.1.5 (BaseSliderView): the served
// 1.1.5 is built on the pre-androidx support library and cannot run beside this androidx app. Only
// the members the app calls: a page's description, image URL and bundle; the image loads with Picasso.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    private final Context context;
    private Bundle bundle;
    private String url;
    private String description;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getDescription() {
        return description;
    }

    public Bundle getBundle() {
        return bundle;
    }

    protected void bindEventAndShow(View v, ImageView targetImageView) {
        Picasso.with(context).load(url).fit().centerCrop().into(targetImageView);
    }

    public abstract View getView();
}
