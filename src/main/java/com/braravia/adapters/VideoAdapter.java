/*
 * Shows videos as rows with a thumbnail, title, optional subtitle and duration. A tap starts the
 * normal player with the URI chosen for videoQuality. The adapter keeps its own copy of the items,
 * and each mutator (clear, update, add, remove) ends with the matching RecyclerView notify call.
 */
package com.braravia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.R;
import com.braravia.VideoPlayerNormalActivity;
import com.braravia.model.entities.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * Public and mutable, so any direct change to it must be followed by a notify call.
     */
    public ArrayList<Video> items = new ArrayList<>();
    public Activity activity;
    public Context context;
    public String color;
    public String videoQuality;
    private Animation textAnimation;

    public VideoAdapter(Activity activity, Context context, ArrayList<Video> items, String color, String videoQuality) {
        // Copies the elements, so later changes to the caller's list are not seen. A null list
        // throws here.
        this.items.addAll(items);
        this.activity = activity;
        this.context = context;
        this.color = color;
        this.videoQuality = videoQuality;
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces only the first item whose id matches. If none matches, nothing changes, but every
     * row is still refreshed.
     */
    public void updateItem(Video video) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).id == video.id) {
                this.items.set(i, video);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * With 5 items, adding 3 inserts positions 5 to 7, giving notifyItemRangeInserted(5, 3).
     */
    public void addItems(ArrayList<Video> videos) {
        int startIndex = this.items.size();
        this.items.addAll(videos);
        this.notifyItemRangeInserted(startIndex, videos.size());
    }

    /**
     * The index is read before the list shifts, so it is the removed row's position. The break
     * stops after the first match.
     */
    public void removeItem(Video video) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).id == video.id) {
                this.items.remove(i);
                this.notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Throws for any position outside 0 to size minus 1.
     */
    public Video getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mode_normal_video_row, parent, false);
        return new VideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {

        if (this.items == null) return;
        final Video video = this.items.get(position);

        Picasso.with(this.activity).load(video.getThumbnail()).fit().centerCrop().placeholder(R.color.grey).error(R.color.grey).into(holder.img_bg_row);
        holder.tv_title_video.setText(video.getTitle());
        // Both branches set visibility, so a recycled row does not keep another video's subtitle
        // state.
        if (video.getSubtitle() != null) {
            holder.tv_subtitle_video.setVisibility(View.VISIBLE);
            holder.tv_subtitle_video.setText(video.getSubtitle());
        } else
            holder.tv_subtitle_video.setVisibility(View.GONE);

        // A null duration shows the duration_video string instead.
        if (video.getDuration() == null) {
            holder.tv_duration_video.setText(context.getResources().getString(R.string.duration_video));
        } else {
            holder.tv_duration_video.setText(video.getDuration());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is picked at tap time from the current videoQuality field, so changing
                // that field affects later taps.
                VideoPlayerNormalActivity.start(activity, video.getUriInQualityOk(videoQuality));
            }
        });
    }

    /**
     * A non-static inner class that holds the row's views, found once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_bg_row, img_play_video;
        public TextView tv_title_video, tv_subtitle_video, tv_duration_video;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img_bg_row = itemView.findViewById(R.id.img_bg_row);
            this.img_play_video = itemView.findViewById(R.id.img_play_video);
            this.tv_title_video = itemView.findViewById(R.id.tv_title_video);
            this.tv_subtitle_video = itemView.findViewById(R.id.tv_subtitle_video);
            this.tv_duration_video = itemView.findViewById(R.id.tv_duration_video);
        }
    }
}
