/*
 * Fills the details screen straight in onCreate from the intent. The "video" extra drives the
 * toolbar, texts, image, price badge and ad, and the "tracklist" string is shown as given. The
 * badge depends on the shared ProHomeActivity.user, and the play button plays the video in the
 * quality stored in prefs.
 */
package com.braravia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braravia.model.Prefs_;
import com.braravia.model.entities.Video;
import com.squareup.picasso.Picasso;

/**
 * Details of one video (extra "video"): image, title, description, the tracklist of its row (extra
 * "tracklist"), the price badge as in MainAdapter, the video's ad and a button that plays it.
 */
public class ProDetailsActivity extends BaseActionBarActivity {

    ImageView ivCoin;
    TextView tvCoin;
    ImageView playListButton;
    ImageView video_ad;
    FrameLayout coinContainer;
    LinearLayout contentLayout;
    Prefs_ prefs;

    Video video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_details);
        // The extra is required; the title is read from it right below.
        video = getIntent().getParcelableExtra("video");
        setupToolbar(findViewById(R.id.toolbar), true);
        getSupportActionBar().setTitle(video.getTitle());

        Video.loadImageHorizontal(findViewById(R.id.image), video.getImageHorizontalUrl());
        ((TextView) findViewById(R.id.title)).setText(video.getTitle());
        ((TextView) findViewById(R.id.description)).setText(video.getDescription());
        ((TextView) findViewById(R.id.tracklist)).setText(getIntent().getStringExtra("tracklist"));

        // Same rule as MainAdapter: no badge for a free video or one the user has bought.
        if ((video.getCredits().equals("0") && video.getOffer_credits().equals("0"))
                || (ProHomeActivity.user != null && ProHomeActivity.user.getBuyed_videos().contains(video.getId()))) {
            // Credits are compared as strings, so a video counts as free only with exactly "0" in
            // both; e.g. credits "0" and offer credits "2" still show the badge.
            coinContainer.setVisibility(View.GONE);
        } else {
            coinContainer.setVisibility(View.VISIBLE);
            tvCoin.setText("€");
            ivCoin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.coin));
        }

        // An empty ad image hides the ad; otherwise a tap opens the ad URL in whatever app handles
        // ACTION_VIEW for it.
        if (video.getAdImage().isEmpty()) {
            video_ad.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(video.getAdImage()).into(video_ad);
            video_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getAd_url())));
                }
            });
        }
    }

    void playListButtonClicked() {
        // The quality value stored in prefs is handed to the video to choose the URI that
        // VideoPlayerNormalActivity plays.
        VideoPlayerNormalActivity.start(this, video.getUriInQualityOk(prefs.videoQuality().get()));
    }
}
