/*
 * Binds one search result. The listener is set on the binding once, when the holder is created,
 * and performBind only swaps the model Video, so recycled rows keep the same listener.
 */
package com.braravia.adapters;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;
import com.braravia.databinding.SearchResultBinding;
import com.braravia.model.entities.Video;

public class SearchViewHolder extends SortedListAdapter.ViewHolder<Video> {

    private final SearchResultBinding mBinding;

    public SearchViewHolder(SearchResultBinding binding, final SearchAdapter.Listener listener) {
        super(binding.getRoot());
        binding.setListener(listener);
        mBinding = binding;
    }

    @Override
    protected void performBind(Video video) {
        mBinding.setModel(video);
    }
}
