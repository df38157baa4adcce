/*
 * onCreateView makes two passes. The first groups VideoSingleton's videos under each tag whose
 * type id matches the "tagtype" argument. The second inflates one horizontal_list_row per tag into
 * the rows layout, each holding a horizontal RecyclerView backed by a MainAdapter over that tag's
 * videos. A missing "tagtype" key reads as 0.
 */
package com.braravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.R;
import com.braravia.adapters.MainAdapter;
import com.braravia.model.Prefs_;
import com.braravia.model.VideoSingleton;
import com.braravia.model.entities.Tag;
import com.braravia.model.entities.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One row per tag of the tag type given in the "tagtype" argument: the tag's title and a horizontal
 * list of the videos that carry it, in the order the tags first appear in VideoSingleton's videos.
 */
public class HorizontalListViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_list, container, false);
        LinearLayout rows = view.findViewById(R.id.rows);
        int tagType = getArguments().getInt("tagtype");

        // Both maps are keyed by tag id and keep insertion order, so rows follow first appearance.
        // tags holds one Tag object per id, the first one seen.
        LinkedHashMap<Integer, Tag> tags = new LinkedHashMap<>();
        LinkedHashMap<Integer, ArrayList<Video>> videosByTag = new LinkedHashMap<>();
        for (Video video : VideoSingleton.getInstance().getVideos()) {
            for (Tag tag : video.getTags()) {
                if (tag.getTypeTag().getId() == tagType) {
                    if (!tags.containsKey(tag.getId())) {
                        tags.put(tag.getId(), tag);
                        videosByTag.put(tag.getId(), new ArrayList<Video>());
                    }
                    // A video that carries the same tag twice is added to that tag's list twice.
                    // For example, video A with tags 3 and 5 and video B with tag 3, all of the
                    // requested type, give row 3 with [A, B] and row 5 with [A].
                    videosByTag.get(tag.getId()).add(video);
                }
            }
        }

        Prefs_ prefs = new Prefs_(getActivity());
        for (Tag tag : tags.values()) {
            View row = inflater.inflate(R.layout.horizontal_list_row, rows, false);
            ((TextView) row.findViewById(R.id.tagTitle)).setText(tag.getTitle());
            RecyclerView recycler = row.findViewById(R.id.tagVideos);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler.setAdapter(new MainAdapter(getActivity(), prefs.getSharedPreferences(),
                    videosByTag.get(tag.getId()), prefs.videoQuality().get()));
            rows.addView(row);
        }
        return view;
    }
}
