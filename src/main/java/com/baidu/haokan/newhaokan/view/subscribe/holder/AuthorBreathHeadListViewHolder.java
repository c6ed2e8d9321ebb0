/*
 * Wraps an author head-list view in a feed view holder. create builds the view and gives it the
 * caller's source value. The constructor sizes the view to the screen width and tags it with the
 * holder. onBind passes the card's author list to the view, sends a display log once per entity,
 * and reapplies the skin.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.app.feature.subscribe.AuthorBreathHeadListInFeedView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

import java.util.List;

public class AuthorBreathHeadListViewHolder extends BaseViewHolder {
    public SubscribeEntity2 entity;
    public AuthorBreathHeadListInFeedView headView;

    public static AuthorBreathHeadListViewHolder create(Context mContext, int fromWhere) {
        AuthorBreathHeadListInFeedView headListView = new AuthorBreathHeadListInFeedView(mContext);
        headListView.setFromWhere(fromWhere);
        return new AuthorBreathHeadListViewHolder(mContext, headListView);
    }

    public AuthorBreathHeadListViewHolder(Context mContext, View view) {
        super(mContext, view);
        this.mContext = mContext;
        headView = (AuthorBreathHeadListInFeedView) view;
        headView.setAuthorHeadLayoutParams(ScreenManager.get().getScreenWidth());
        mRoot = headView;
        // Tagging the root with the holder lets code that only has the view get this holder back.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object cardEntity, int position) {
        // If the card is not a SubscribeEntity2, the entity from the previous bind is kept and
        // shown again; on a first bind this leaves entity null and the method returns.
        if (cardEntity instanceof SubscribeEntity2) {
            this.entity = (SubscribeEntity2) cardEntity;
        }
        if (this.entity == null) {
            return;
        }
        List<AuthorInfo> authorList = this.entity.entityList;
        if (headView != null) {
            headView.setAuthorList(authorList);
        }
        // The loaded flag is stored on the entity, not on the holder, so rebinding the same entity
        // after scrolling does not send the display log a second time.
        if (!entity.loaded) {
            entity.loaded = true;
            KPILog.sendDisplayLog("live", "live_guide",
                    entity.mTab, entity.tag, null);
        }
        if (headView != null) {
            headView.applySkin();
        }
    }
}
