/*
 * Binds one search row by building a presenter for the entry's class over the shared item view. It
 * then tags the view with the entry's query so the click listener given at construction can read
 * it. Clicks on the whole row go through this holder itself. Presenter-level callbacks are wired
 * separately by setActionListener.
 */
package com.baidu.haokan.app.feature.noticesearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugAuthorEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugNoMatchEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugTextEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugCallback;
import com.baidu.haokan.app.feature.search.sug.SearchSugAuthorHolder;
import com.baidu.haokan.app.feature.search.sug.SearchSugHistoryHolder;
import com.baidu.haokan.app.feature.search.sug.SugNoMatchViewHolder;
import com.baidu.haokan.app.feature.search.sug.SugTextViewHolder;
import com.baidu.haokan.app.feature.search.sug.SearchSugItemBase;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;

public class SearchResultViewHolder extends BaseViewHolder {

    public Context mContext;

    public SearchSugItemBase  presenter;
    public String mLogId;

    public SearchResultViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        mContext = itemView.getContext();

        // Row clicks reach this holder's own onClick, which it gets from BaseViewHolder.
        itemView.setOnClickListener(this);
    }

    public void setLogId(String logId) {
        this.mLogId = logId;
    }

    /**
     * A new presenter replaces the old one on every bind, so nothing from the previous presenter
     * carries over. The entity must be non-null: a null one would fall to the history presenter
     * and then fail at getSearchQuery.
     */
    public void bindEntity(int position, SearchHistoryEntity entity) {
        if (entity instanceof SearchSugAuthorEntity) {
            presenter = new SearchSugAuthorHolder(mContext,itemView,mLogId, position);
        } else if (entity instanceof SearchSugTextEntity) {
            presenter = new SugTextViewHolder(mContext,itemView,mLogId, position);
        } else if (entity instanceof SearchSugNoMatchEntity) {
            presenter = new SugNoMatchViewHolder(mContext,itemView,mLogId, position);
        } else {
            presenter = new SearchSugHistoryHolder(mContext,itemView,mLogId, position);
        }
        presenter.setDisplayLogged(true);
        presenter.bindEntity(entity);

        String q = entity.getSearchQuery();
        // Empty queries clear the tag.
        if (!TextUtils.isEmpty(q)) {
            itemView.setTag(q);
        } else {
            itemView.setTag(null);
        }
    }

    public void setActionListener(SearchSugCallback listener) {
        // Only text and history presenters take the callback; author and no-match rows get none.
        // This must follow bindEntity, since it acts on whichever presenter that call left.
        if (presenter instanceof SugTextViewHolder) {
            ((SugTextViewHolder)presenter).setSugItemClickListener(listener);
        } else if (presenter instanceof SearchSugHistoryHolder) {
            ((SearchSugHistoryHolder)presenter).setListener(listener);
        }
    }

    @Override
    public void onBind(int index, Object object) {
        // The object is cast, so anything passed here must be a SearchHistoryEntity.
        bindEntity(index, (SearchHistoryEntity) object);
    }

}
