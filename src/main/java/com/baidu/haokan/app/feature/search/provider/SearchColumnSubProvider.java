/*
 * Binds search result items that show one sub-column title as a styled, tappable label. Unlike the
 * collection provider it keeps no page or query state. Taps go to SearchColumnSubClickListener,
 * which gets this provider for its context and the bound entity for the log and command.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchColumnSubEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class SearchColumnSubProvider extends ItemDelegate<Object, SearchColumnSubProvider.SearchColumnSubViewHolder> {

    @Override
    public void onBind(SearchColumnSubViewHolder holder, Object model, int position) {
        // Any model routed here must be a SearchColumnSubEntity, or the cast throws.
        bindColumn(holder, (SearchColumnSubEntity) model, position);
    }

    @Override
    public SearchColumnSubViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SearchColumnSubViewHolder(getContext(), inflater.inflate(R.layout.search_result_column_sub_item, parent, false));
    }

    public void bindColumn(SearchColumnSubViewHolder holder, final SearchColumnSubEntity model, int position) {

        SkinViewUtils.setBackground(getContext(), holder.rootLayout, R.color.color_bg1);

        SkinViewUtils.setTextColor2(getContext(), holder.mTitle, R.color.color_tx10);
        SkinViewUtils.setBackground(getContext(), holder.mTitle, R.drawable.bg_search_column_sub_item);

        holder.mTitle.setText(model.subColumnTitle);

        // Only the title takes clicks, not the root; a new listener on each bind keeps taps tied
        // to the entity now in this recycled holder.
        holder.mTitle.setOnClickListener(new SearchColumnSubClickListener(this, model));
    }

    static class SearchColumnSubViewHolder extends BaseViewHolder {

        public ConstraintLayout rootLayout;

        public MTextView mTitle;

        public SearchColumnSubViewHolder(Context context, View itemView) {
            super(context, itemView);

            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.root_layout);

            // The id comes from com.sdk.R rather than the app's R, so the layout must hold an
            // MTextView with that id.
            mTitle = (MTextView) itemView.findViewById(com.sdk.R.id.title);

        }
    }

}
