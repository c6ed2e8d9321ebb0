/*
 * Binds a RecommendAnchorEntity to a RecommendAuthor0ToNView row and skips the rebind when the
 * same object arrives at the same position.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.index.entity.RecommendAnchorEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.RecommendAuthor0ToNView;

public class Author0ToNViewHolder extends BaseViewHolder {
    public RecommendAnchorEntity entity;

    /**
     * -1 means nothing has been bound yet, so the first bind at any real position always runs.
     */
    public int mPos = -1;

    public RecommendAuthor0ToNView authorView;

    public Author0ToNViewHolder(Context mContext, View view) {
        super(mContext, view);
        this.mContext = mContext;
        if (view instanceof RecommendAuthor0ToNView) authorView = (RecommendAuthor0ToNView) view;
        this.mRoot = view;
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object entity, int pos) {
        if (entity == null) return;
        RecommendAnchorEntity e = (RecommendAnchorEntity) entity;
        // 同一数据且位置未变时不重复绑定
        if (this.entity == e && mPos == pos) return;

        // Both are recorded only after the skip check above, which compares by identity, so a new
        // object with equal content still rebinds.
        this.entity = e;
        mPos = pos;
        // The logger gets the entity's tab and tag before bindData runs.
        authorView.getLogger().setTabTag(e.mTab, e.tag);
        authorView.bindData(e);
    }
}
