/*
 * Holds a video's texts, relative paths for three playback qualities and three thumbnails, a
 * duration, its tags, and credit and ad strings, and travels between components as a Parcelable.
 * Path getters prepend the API base URL, and getPathInQualityOk picks one playback path from a
 * quality string. As a SortedListAdapter.ViewModel, items are matched by id and checked for
 * changes by title and id. The static loaders put image URLs into an ImageView through Picasso.
 */
package com.braravia.model.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;
import com.braravia.R;
import com.braravia.model.apirest.RestClient;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Video implements Parcelable, SortedListAdapter.ViewModel {
    public int id;
    public String title;
    public String subtitle;
    public String description;
    public String pathVideoLow;
    public String path;
    public String pathVideoHigh;
    public String thumbnail;
    public String thumbnailVertical;
    public String thumbnailHorizontal;
    public String duration;
    public ArrayList<Tag> tags;
    public String credits;
    public String offer_credits;
    public String ad_url;
    public String adImage;

    public Video() {

    }

    /**
     * credits and offer_credits are not parameters, so they stay null and their getters report
     * "0". A null tags argument makes addAll throw NullPointerException.
     */
    public Video(int id, String title, String subtitle, String description, String pathVideoLow, String path, String pathVideoHigh, String thumbnail, String thumbnailVertical, String thumbnailHorizontal, String duration, ArrayList<Tag> tags, String ad_url, String adImage) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.pathVideoLow = pathVideoLow;
        this.path = path;
        this.pathVideoHigh = pathVideoHigh;
        this.thumbnail = thumbnail;
        this.thumbnailVertical = thumbnailVertical;
        this.thumbnailHorizontal = thumbnailHorizontal;
        this.duration = duration;
        this.tags = new ArrayList<>();
        this.tags.addAll(tags);
        this.ad_url = ad_url;
        this.adImage = adImage;
    }

    /**
     * Reads in the same order writeToParcel writes: id, ten strings, the tag list through
     * Tag.CREATOR, then credits, offer_credits, ad_url and adImage.
     */
    protected Video(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        pathVideoLow = in.readString();
        path = in.readString();
        pathVideoHigh = in.readString();
        thumbnail = in.readString();
        thumbnailVertical = in.readString();
        thumbnailHorizontal = in.readString();
        duration = in.readString();
        tags = in.createTypedArrayList(Tag.CREATOR);
        credits = in.readString();
        offer_credits = in.readString();
        ad_url = in.readString();
        adImage = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    private String getPathVideoLow() {
        return RestClient.getApiUrl() + pathVideoLow;
    }

    private String getPath() {
        return RestClient.getApiUrl() + path;
    }

    private String getPathVideoHigh() {
        return RestClient.getApiUrl() + pathVideoHigh;
    }

    public String getThumbnail() {
        return RestClient.getApiUrl() + thumbnail;
    }

    public String getThumbnailVertical() {
        return RestClient.getApiUrl() + thumbnailVertical;
    }

    public String getThumbnailHorizontal() {
        return RestClient.getApiUrl() + thumbnailHorizontal;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * A null credits value reads as "0", and User.isAllVideosBuyed treats a video with credits "0"
     * as owned.
     */
    public String getCredits() {
        if (credits != null) {
            return credits;
        } else {
            return "0";
        }
    }

    public String getOffer_credits() {
        if (offer_credits != null) {
            return offer_credits;
        } else {
            return "0";
        }
    }

    public String getAd_url() {
        if (ad_url != null) {
            return ad_url;
        } else {
            return "";
        }
    }

    public String getAdImage() {
        if (adImage != null) {
            return adImage;
        } else {
            return "";
        }
    }

    public ArrayList<Tag> getTags() {
        if (tags != null) {
            return tags;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Reads the field directly rather than through getTags, so tags must be non-null. Titles are
     * joined with a comma and a space: tags titled Sea and Sky give "Sea, Sky", and no tags give
     * an empty string.
     */
    public String getTagString() {
        String tagString = "";
        int index = 0;
        while (index < tags.size()) {
            if (index > 0) {
                tagString += ", ";
            }
            tagString += tags.get(index).getTitle();
            index++;
        }

        return tagString;
    }

    public String getImageUrl() {
        return getThumbnail();
    }

    /**
     * Fits and center-crops the image into the view. It shows the grey color resource while
     * loading and again if loading fails. loadImageHorizontal below does the same.
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        Picasso.with(imageView.getContext()).load(imageUrl).fit().centerCrop().placeholder(R.color.grey).error(R.color.grey).into(imageView);
    }

    public String getImageHorizontalUrl() {
        return getThumbnailHorizontal();
    }

    public static void loadImageHorizontal(ImageView imageView, String imageUrl) {
        Picasso.with(imageView.getContext()).load(imageUrl).fit().centerCrop().placeholder(R.color.grey).error(R.color.grey).into(imageView);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identity in the sorted list is the id alone, so two objects with the same id are the same
     * item even when other fields differ.
     */
    @Override
    public <T> boolean isSameModelAs(final T model) {
        return model instanceof Video && ((Video) model).id == id;
    }

    @Override
    public <T> boolean isContentTheSameAs(final T model) {
        // Content counts as unchanged when id and title match; thumbnails, credits and other
        // fields are not compared. This object's title must be non-null for equals to be called.
        if (model instanceof Video) {
            final Video video = (Video) model;
            return this.title.equals(video.title) && this.id == video.id;
        }
        return false;
    }

    /**
     * quality must be non-null. "low" or "high" selects that path when it is set. Any other value,
     * or a missing path for the requested quality, falls back to the default path. For example,
     * "high" with pathVideoHigh null returns the base URL plus path.
     */
    public String getPathInQualityOk(String quality) {
        if (quality.equals("low") && pathVideoLow != null) {
            return getPathVideoLow();
        } else if (quality.equals("high") && pathVideoHigh != null) {
            return getPathVideoHigh();
        }
        return getPath();
    }

    /**
     * Parses the URL chosen by getPathInQualityOk into a Uri, following the same quality rules.
     */
    public Uri getUriInQualityOk(String quality) {
        return Uri.parse(getPathInQualityOk(quality));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(pathVideoLow);
        dest.writeString(path);
        dest.writeString(pathVideoHigh);
        dest.writeString(thumbnail);
        dest.writeString(thumbnailVertical);
        dest.writeString(thumbnailHorizontal);
        dest.writeString(duration);
        dest.writeTypedList(tags);
        dest.writeString(credits);
        dest.writeString(offer_credits);
        dest.writeString(ad_url);
        dest.writeString(adImage);
    }
}
