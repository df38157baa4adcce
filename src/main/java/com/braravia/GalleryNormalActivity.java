/*
 * Builds the video list each time from VideoSingleton rather than from the App extra, filtering by
 * the playlist or tag fields. After a pull-to-refresh fetch replaces the singleton's videos, the
 * list is rebuilt. The App supplies only the toolbar title and colour and the adapter colour.
 */
package com.braravia;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braravia.adapters.VideoAdapter;
import com.braravia.model.Prefs_;
import com.braravia.model.VideoSingleton;
import com.braravia.model.apirest.ApiRestClient;
import com.braravia.model.entities.App;
import com.braravia.model.entities.Video;
import com.braravia.utils.SnackbarUtils;

import java.util.ArrayList;

/**
 * Flat list of videos: the playlist's when one is given, else a tag's, else all of them. Swiping
 * down loads the app again from the server.
 */
public class GalleryNormalActivity extends BaseActionBarActivity {

    Prefs_ prefs;
    App app;
    /**
     * Zero means no tag filter.
     */
    int tagId;
    /**
     * Null means no playlist; any non-null list, even an empty one, takes priority over tagId.
     */
    ArrayList<Integer> playlist;

    RelativeLayout content;
    Toolbar toolbar;
    RelativeLayout error;
    RecyclerView recycler;
    SwipeRefreshLayout swipeRefresh;

    void init() {
        setupToolbar(app, toolbar);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        showVideos();
    }

    void showVideos() {
        // The app in the intent has no videos (SplashActivity moved them to VideoSingleton).
        App all = new App();
        all.videos = VideoSingleton.getInstance().getVideos();
        ArrayList<Video> videos;
        // Playlist beats tag: with playlist [3, 7] and tagId 5 only the playlist is used; with no
        // playlist and tagId 0 every video is listed.
        if (playlist != null) {
            videos = all.getPlayList(playlist);
        } else if (tagId != 0) {
            videos = all.getVideosWithTagId(tagId);
        } else {
            videos = all.getVideos();
        }
        recycler.setAdapter(new VideoAdapter(this, this, videos, app.getColor().getValue(), prefs.videoQuality().get()));
        // The error view appears only when the chosen list is empty.
        error.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void reload() {
        ApiRestClient.getApps(this, new ApiRestClient.ResponseHandler() {
            @Override
            public void onSuccess(boolean success, String message, Object data) {
                // The spinner stops whether the fetch worked or not.
                swipeRefresh.setRefreshing(false);
                if (success) {
                    // The returned data is an App; its videos replace the shared list that this
                    // screen, the menu and search read.
                    VideoSingleton.getInstance().setVideos(((App) data).getVideos());
                    showVideos();
                } else {
                    SnackbarUtils.snackBarShow(GalleryNormalActivity.this, content, getString(R.string.server_error));
                }
            }
        });
    }
}
