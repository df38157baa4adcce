/*
 * Looks up the row views of mainview_recycle_items once per holder, so MainAdapter can bind them
 * on each scroll without searching again.
 */
package com.braravia.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.R;

public class MainHorizontalAdapter extends RecyclerView.ViewHolder {

    public ImageView coverImageView;
    public FrameLayout coinContainer;
    public TextView tvCoin;
    public ImageView ivCoin;
    public TextView songTitle;
    /**
     * Each id must exist in the row layout, or the field is null and binding fails. songTitle is
     * bound to coverTitle.
     */
    public MainHorizontalAdapter(View itemView) {
        super(itemView);
        coverImageView = itemView.findViewById(R.id.coverImageView);
        coinContainer = itemView.findViewById(R.id.coinContainer);
        tvCoin = itemView.findViewById(R.id.tvCoin);
        ivCoin = itemView.findViewById(R.id.ivCoin);
        songTitle = itemView.findViewById(R.id.coverTitle);
    }
}
