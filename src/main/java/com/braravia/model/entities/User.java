/*
 * Holds a user's id, name, photo, credit balance and three lists of integer ids: playlist videos,
 * bought videos and bought tags. It passes between components as a Parcelable. isAllVideosBuyed
 * checks Video objects against the bought ids and counts free videos as owned.
 */
package com.braravia.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class User implements Parcelable {
    private int id;
    private String name;
    private String photo;
    private int credits;
    private ArrayList<Integer> playlist_videos;
    private ArrayList<Integer> buyed_videos;
    private ArrayList<Integer> buyed_tags;

    /**
     * Starts with empty lists, so an object built here returns non-null lists until a setter
     * replaces them.
     */
    public User() {
        this.playlist_videos = new ArrayList<>();
        this.buyed_videos = new ArrayList<>();
        this.buyed_tags = new ArrayList<>();
    }

    /**
     * Reads id, credits, name, photo, then the three lists, matching writeToParcel rather than the
     * declaration order. Each list is created empty and then filled by readList.
     */
    protected User(Parcel in) {
        id = in.readInt();
        credits = in.readInt();
        name = in.readString();
        photo = in.readString();
        playlist_videos = new ArrayList<>();
        in.readList(playlist_videos, Integer.class.getClassLoader());
        buyed_videos = new ArrayList<>();
        in.readList(buyed_videos, Integer.class.getClassLoader());
        buyed_tags = new ArrayList<>();
        in.readList(buyed_tags, Integer.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A null name comes back as an empty string.
     */
    public String getName() {
        if (name != null) {
            return name;
        } else {
            return "";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public ArrayList<Integer> getPlaylist_videos() {
        return playlist_videos;
    }

    public void setPlaylist_videos(ArrayList<Integer> playlist_videos) {
        this.playlist_videos = playlist_videos;
    }

    public ArrayList<Integer> getBuyed_videos() {
        return buyed_videos;
    }

    public void setBuyed_videos(ArrayList<Integer> buyed_videos) {
        this.buyed_videos = buyed_videos;
    }

    public ArrayList<Integer> getBuyed_tags() {
        return buyed_tags;
    }

    public void setBuyed_tags(ArrayList<Integer> buyed_tags) {
        this.buyed_tags = buyed_tags;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns true if all videos passed are buyed
     *
     * @return True if all videos passed are buyed
     */
    public boolean isAllVideosBuyed(ArrayList<Video> videos) {
        // Returns false when buyed_videos or the input is null, or the input is empty. Otherwise
        // each video must have its id in buyed_videos (the int is boxed and contains compares by
        // value) or a credits string of exactly "0", which is also what a null credits reads as.
        // Example: bought [4] with videos 4 and 5, where 5 costs "0", gives true; if 5 costs "3",
        // it gives false.
        if (buyed_videos != null && videos != null && videos.size() != 0) {
            for (Video v : videos) {
                if (!buyed_videos.contains(v.getId()) && !v.getCredits().equals("0")) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(credits);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeList(playlist_videos);
        dest.writeList(buyed_videos);
        dest.writeList(buyed_tags);
    }
}
