/*
 * Builds the screen in onCreate without view injection and keeps the results in a SearchAdapter
 * sorted by title. Each text change runs filter(), which scans the shared VideoSingleton list
 * afresh and replaces the adapter's contents. A tapped result is passed as the "video" extra to
 * ProDetailsActivity_.
 */
package com.braravia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.adapters.SearchAdapter;
import com.braravia.model.VideoSingleton;
import com.braravia.model.entities.Video;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * Filters VideoSingleton's videos by title and tags as the user types; a result opens its details.
 */
public class SearchActivity extends BaseActionBarActivity implements SearchAdapter.Listener {

    SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupToolbar(findViewById(R.id.toolbar), true);
        setTitle(R.string.action_search);

        // The comparator orders results by title, case-sensitively, as String.compareTo does.
        adapter = new SearchAdapter(this, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                return a.getTitle().compareTo(b.getTitle());
            }
        }, this);
        RecyclerView results = findViewById(R.id.searchResults);
        results.setLayoutManager(new LinearLayoutManager(this));
        results.setAdapter(adapter);

        EditText searchField = findViewById(R.id.searchField);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // An empty query matches every video, so the list starts full.
        filter("");
    }

    void filter(String query) {
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        ArrayList<Video> found = new ArrayList<>();
        for (Video video : VideoSingleton.getInstance().getVideos()) {
            // Title and tag text are lower-cased in the same locale as the query; e.g. "rock"
            // matches a title "Rock Live" or a tag string holding "ROCK".
            if (video.getTitle().toLowerCase(Locale.getDefault()).contains(lowerQuery)
                    || video.getTagString().toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                found.add(video);
            }
        }
        // The whole result set is handed over in one edit rather than added item by item.
        adapter.edit().replaceAll(found).commit();
    }

    @Override
    public void onVideoClicked(Video video) {
        Intent intent = new Intent(this, ProDetailsActivity_.class);
        intent.putExtra("video", video);
        startActivity(intent);
    }

    @Override
    public void goBack() {
        // The custom transition is applied right after finish, so it also runs when the toolbar
        // arrow, which setupToolbar wires to goBack(), closes the screen.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
