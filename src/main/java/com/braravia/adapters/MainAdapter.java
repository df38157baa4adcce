/*
 * Shows each Video as a card with its horizontal thumbnail, a padded title and a price badge, in
 * the MainHorizontalAdapter holder. Tapping the cover opens the details screen with the tapped
 * video and a text list of every title in the adapter. The badge is hidden when both credit values
 * are "0" or when the static ProHomeActivity.user has bought the video. The list is shared with
 * the caller and read on every bind, so changes to it must be followed by a notify call.
 */
package com.braravia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.ProDetailsActivity_;
import com.braravia.ProHomeActivity;
import com.braravia.R;
import com.braravia.model.entities.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainHorizontalAdapter> {

    private static final String TAG = "MainAdapter";

    Activity activity;
    private SharedPreferences prefs;

    private ArrayList<Video> list;
    private ViewGroup parent;
    public final String videoQuality;

    public MainAdapter(
            Activity activity,
            SharedPreferences prefs,
            ArrayList<Video> list,
            String videoQuality
    ) {
        this.activity = activity;
        this.prefs = prefs;
        this.list = list;
        this.videoQuality = videoQuality;
    }

    @Override
    public MainHorizontalAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mainview_recycle_items, parent, false);
        return new MainHorizontalAdapter(view);
    }

    @Override
    public void onBindViewHolder(MainHorizontalAdapter holder, int position) {
        // Joins every title in the whole list, not just this row's, with a newline after each:
        // titles "A" and "B" give "A\nB\n". It is rebuilt on every bind.
        String tracklist = "";
        for (int i = 0; i < list.size(); i++){
            tracklist = tracklist.concat(list.get(i).title + "\n");
        }

        // Position indexes the caller's list directly, so it must stay within 0 to size minus 1.
        final Video video = list.get(position);

        Log.v(TAG, "Path del thumbnail vertical");
        Log.v(TAG, video.getThumbnailVertical());

        Log.v(TAG, "Path del thumbnail horizontal");
        Log.v(TAG, video.getThumbnailHorizontal());

        // Fills and centre-crops the view with the horizontal thumbnail, and shows grey both while
        // loading and when the load fails.
        Picasso.with(activity).load(video.getThumbnailHorizontal()).fit().centerCrop().placeholder(R.color.grey).error(R.color.grey).into(holder.coverImageView);

        // The loop reassigns tracklist, so the listener needs this final copy to capture it.
        final String tracklistFinal = tracklist;
        holder.coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Video goes in as an extra, so it must be Serializable or Parcelable.
                Intent intent = new Intent(activity, ProDetailsActivity_.class);
                intent.putExtra("video", video);
                intent.putExtra("tracklist", tracklistFinal);
                activity.startActivity(intent);
            }
        });

        holder.songTitle.setText(" " + video.getTitle() + " ");

        // Credits are compared as text, so only the exact string "0" counts as free, and both
        // getters must return non-null. A null user means no purchases are checked.
        if ((video.getCredits().equals("0") && video.getOffer_credits().equals("0")) || (ProHomeActivity.user != null && ProHomeActivity.user.getBuyed_videos().contains(video.getId()))) {
            holder.coinContainer.setVisibility(View.GONE);
        } else {
            // Holders are recycled, so each branch sets visibility explicitly, or a hidden badge
            // would carry over to a paid row.
            holder.coinContainer.setVisibility(View.VISIBLE);
            holder.tvCoin.setText("€");
            holder.tvCoin.setTextColor(ContextCompat.getColor(activity, R.color.black));
            holder.ivCoin.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.coin));
            holder.coinContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consumes taps on the price badge without any action
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Follows the current size of the shared list.
        return list.size();
    }
}
