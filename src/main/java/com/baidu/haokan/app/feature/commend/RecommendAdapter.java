/*
 * Gallery adapter for full-screen recommendation cards: each holder is inflated from
 * fullscreen_commend_item, and the adapter is set as the item view's click listener, with the
 * click handler coming from BaseGalleryAdapter.
 */
package com.baidu.haokan.app.feature.commend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.lorvidor.elvetor.R;

import java.util.List;

public class RecommendAdapter extends BaseGalleryAdapter {
    public RecommendAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.fullscreen_commend_item, parent, false);
        view.setOnClickListener(this);
        return new RecommendViewHolder(view);
    }
}
