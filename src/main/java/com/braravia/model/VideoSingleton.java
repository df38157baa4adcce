package com.braravia.model;

import com.braravia.model.entities.Video;

import java.util.ArrayList;

/**
 * Process-wide video list shared by every caller.
 */
public class VideoSingleton {
    private static final VideoSingleton
            ourInstance = new VideoSingleton();
    private ArrayList<Video> videos = new ArrayList<>();

    public static VideoSingleton getInstance() {
        return ourInstance;
    }

    private VideoSingleton() {

    }

    /**
     * Replaces the list's contents, so a new load replaces what an earlier load left.
     */
    public void setVideos(ArrayList<Video> listVideos){
        videos.clear();
        videos.addAll(listVideos);
    }
    /**
     * Returns the live shared list, not a copy.
     */
    public ArrayList<Video> getVideos() {
        return videos;
    }
}
