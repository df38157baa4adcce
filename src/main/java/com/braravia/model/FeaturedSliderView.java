/*
 * Builds one slide by inflating the slide layout and showing either a text button or an image
 * button, depending on the bundle's button text. Both buttons open the bundle's button URL through
 * an ACTION_VIEW intent. The description text is set next, and the view and image target are then
 * handed to the base slider.
 */
package com.braravia.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.braravia.R;

public class FeaturedSliderView extends BaseSliderView {
    public FeaturedSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_slider_child, null);
        final String buttonUrl = getBundle().getString("button_url");
        final String textButton = getBundle().getString("button_text");
        TextView buttonText = v.findViewById(R.id.button_text_normal);
        ImageView buttonTextNull = v.findViewById(R.id.button_text_null);
        // Empty or missing text selects the image button, e.g. "" hides the text view and shows
        // the image, while "Buy" shows the text view labelled "Buy".
        if(textButton != null && !textButton.equals("")){
            buttonTextNull.setVisibility(View.GONE);
            buttonText.setVisibility(View.VISIBLE);
            buttonText.setText(textButton);
        }else{
            buttonTextNull.setVisibility(View.VISIBLE);
            buttonText.setVisibility(View.GONE);
        }
        // One listener serves both buttons, since only one of them is visible at a time.
        View.OnClickListener openUrl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buttonUrl)));
            }
        };
        buttonText.setOnClickListener(openUrl);
        buttonTextNull.setOnClickListener(openUrl);
        ImageView target = v.findViewById(R.id.image);
        TextView description = v.findViewById(R.id.title);
        description.setText(getDescription());
        bindEventAndShow(v, target);
        return v;
    }
}
