/*
 * Puts search results into a SortedListAdapter, which keeps the Video items ordered by the given
 * comparator. Each row is a data-bound search result layout, and its holder gets the single
 * listener passed in here.
 */
package com.braravia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;
import com.braravia.databinding.SearchResultBinding;
import com.braravia.model.entities.Video;

import java.util.Comparator;

public class SearchAdapter extends SortedListAdapter<Video> {

    private final Listener mListener;

    /**
     * One instance is shared by every row binding created by this adapter.
     */
    public interface Listener {
        void onVideoClicked(Video video);
    }

    public SearchAdapter(Context context, Comparator<Video> comparator, Listener listener) {
        // Video.class types the library's sorted list, and the comparator decides the order of the
        // rows.
        super(context, Video.class, comparator);
        this.mListener = listener;
    }

    @Override
    protected ViewHolder<? extends Video> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        final SearchResultBinding binding = SearchResultBinding.inflate(inflater, parent, false);
        return new SearchViewHolder(binding, mListener);
    }
}
