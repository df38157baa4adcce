/*
 * inflate builds the row view and looks up its image, title and tags views once. setModel must be
 * called for each bound Video, since it both fills those views and remembers the model that a
 * later click reports. A click on the root arrives through the OnClickListener wrapper as
 * _internalCallbackOnClick, which ignores the source id and passes the stored model to the
 * listener set by setListener.
 */
package com.braravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravia.R;
import com.braravia.adapters.SearchAdapter;
import com.braravia.generated.callback.OnClickListener;
import com.braravia.model.entities.Video;

/**
 * Binding of search_result.xml, written by hand: shows the model's title, tags and image, and sends
 * the row's click to the listener with the model.
 */
public class SearchResultBinding implements OnClickListener.Listener {

    private final View root;
    private final ImageView image;
    private final TextView title;
    private final TextView tags;
    private SearchAdapter.Listener mListener;
    private Video mModel;

    private SearchResultBinding(View root) {
        this.root = root;
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        tags = root.findViewById(R.id.tags);
        // The id 1 comes back as sourceId; with a single click source it is never checked.
        root.setOnClickListener(new OnClickListener(this, 1));
    }

    public static SearchResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new SearchResultBinding(inflater.inflate(R.layout.search_result, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }

    public void setListener(SearchAdapter.Listener listener) {
        mListener = listener;
    }

    public void setModel(Video model) {
        mModel = model;
        title.setText(model.getTitle());
        tags.setText(model.getTagString());
        Video.loadImage(image, model.getImageUrl());
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View view) {
        mListener.onVideoClicked(mModel);
    }
}
