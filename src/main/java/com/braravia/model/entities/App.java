/*
 * Groups one app's configuration and makes the whole tree Parcelable: name, description, a Color,
 * two image paths, lists of Video, Featured and Ads entries, a version and two slider settings.
 * Image getters prefix the API base URL, and list getters fall back to empty lists. getVersion and
 * getFeatured_slider_seconds replace zero with defaults. getVideosWithTagId and getPlayList filter
 * the video list by tag id and by an ordered list of video ids.
 */
package com.braravia.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.braravia.model.apirest.RestClient;

import java.util.ArrayList;

public class App implements Parcelable {
    public int id;
    public String name;
    public String description;
    public Color color;
    public String backgroundMenu360Path;
    public String imgHomePath;
    public ArrayList<Video> videos;
    public ArrayList<Featured> featured;
    public ArrayList<Ads> ads;
    public int version;

    public App() {
    }

    /**
     * Copies each passed list into a new ArrayList, so later changes to the caller's lists do not
     * reach this object. A null list argument makes addAll throw NullPointerException.
     */
    public App(int id, String name, Color color, String description, String backgroundMenu360Path, String imgHomePath, ArrayList<Video> videos, ArrayList<Featured> featured, ArrayList<Ads> ads, int version, int featured_slider_mode, int featured_slider_seconds) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.color = color;
        this.backgroundMenu360Path = backgroundMenu360Path;
        this.imgHomePath = imgHomePath;
        this.videos = new ArrayList<>();
        this.videos.addAll(videos);
        this.featured = new ArrayList<>();
        this.featured.addAll(featured);
        this.ads = new ArrayList<>();
        this.ads.addAll(ads);
        this.version = version;
        this.featured_slider_mode = featured_slider_mode;
        this.featured_slider_seconds = featured_slider_seconds;
    }

    public int featured_slider_mode;
    public int featured_slider_seconds;

    /**
     * Must read in the order writeToParcel writes. Here color comes before description, unlike the
     * field declarations. Each list is rebuilt with its element type's CREATOR.
     */
    protected App(Parcel in) {
        id = in.readInt();
        name = in.readString();
        color = in.readParcelable(Color.class.getClassLoader());
        description = in.readString();
        backgroundMenu360Path = in.readString();
        imgHomePath = in.readString();
        videos = in.createTypedArrayList(Video.CREATOR);
        featured = in.createTypedArrayList(Featured.CREATOR);
        ads = in.createTypedArrayList(Ads.CREATOR);
        version = in.readInt();
        featured_slider_mode = in.readInt();
        featured_slider_seconds = in.readInt();
    }

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color;
    }

    public String getDescription() {

        return description;
    }

    public String getBackgroundMenu360Path() {
        return RestClient.getApiUrl() + backgroundMenu360Path;
    }

    public String getImgHomePath() {
        return RestClient.getApiUrl() + imgHomePath;
    }

    /**
     * Works on the field directly, so videos must be set; there is no empty-list fallback as in
     * getVideos. deleteAds below follows the same rule.
     */
    public void deleteVideos() {
        videos.clear();
    }

    public void deleteAds() {
        ads.clear();
    }

    /**
     * The fallback list is new on each call and is not stored, so adding to it changes nothing in
     * this App.
     */
    public ArrayList<Video> getVideos() {
        if (videos != null) {
            return videos;
        } else {
            return new ArrayList<>();
        }
    }

    public ArrayList<Featured> getFeatured() {

        if (featured != null) {
            return featured;
        } else {
            return new ArrayList<>();
        }
    }

    public ArrayList<Ads> getAds() {

        if (ads != null) {
            return ads;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * A version of 0, which is also the value of an int field never set, is reported as 1.
     */
    public int getVersion() {
        if (version == 0) {
            return 1;
        } else {
            return version;
        }
    }

    public int getFeatured_slider_mode() {
        return featured_slider_mode;
    }

    public int getFeatured_slider_seconds() {
        // Zero seconds is treated as unset and replaced by 10. Any other value, negative included,
        // is returned as is.
        if (featured_slider_seconds == 0) {
            return 10;
        } else {
            return featured_slider_seconds;
        }
    }

    /**
     * Scans every tag of every video and collects, in list order, the videos that have a tag whose
     * id equals id_tag. Example: for tag 3, video A with tags 1 and 3 and video B with tag 2 give
     * [A].
     */
    public ArrayList<Video> getVideosWithTagId(int id_tag) {
        ArrayList<Video> videosTagged = new ArrayList<>();
        for (int i = 0; i < getVideos().size(); i++) {
            Video video = getVideos().get(i);
            for (int j = 0; j < video.getTags().size(); j++) {
                Tag tag = video.getTags().get(j);
                if (tag.getId() == id_tag) {
                    videosTagged.add(video);
                }
            }
        }

        return videosTagged;
    }

    /**
     * Result order follows playlist_videos, not the video list, and ids with no matching video are
     * skipped. The Integer is unboxed for ==, so ids compare by value. Example: ids [7, 2, 9] with
     * videos 2 and 7 give [video 7, video 2].
     */
    public ArrayList<Video> getPlayList(ArrayList<Integer> playlist_videos) {
        ArrayList<Video> videosPlaylist = new ArrayList<>();
        for (Integer id_video : playlist_videos) {
            for (Video video : getVideos()) {
                if (id_video == video.getId()) {
                    videosPlaylist.add(video);
                    break;
                }
            }
        }
        return videosPlaylist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(color, flags);
        dest.writeString(description);
        dest.writeString(backgroundMenu360Path);
        dest.writeString(imgHomePath);
        dest.writeTypedList(videos);
        dest.writeTypedList(featured);
        dest.writeTypedList(ads);
        dest.writeInt(version);
        dest.writeInt(featured_slider_mode);
        dest.writeInt(featured_slider_seconds);
    }
}
