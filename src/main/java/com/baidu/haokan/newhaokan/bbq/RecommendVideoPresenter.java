/*
 * Requests channel feed pages (data id 1000) and related-video recommendations (id 1002) through
 * LogicDispatcher, then routes the answers to the bound channel view. Construction registers a
 * DispatcherListener for both ids with DataDispatcher, and onDestroy unregisters them. Feed
 * queries also carry a LoadCallback that delivers results with the refresh flag. bindIndexView
 * must run before onDataChanged or any dispatcher notification, since both read channel.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.text.TextUtils;

import com.baidu.haokan.ad.AdStatCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;

public class RecommendVideoPresenter implements BbqIndexContract.DataListener {
    public BbqIndexContract.IndexView channel;

    /**
     * The same instance is passed to register and unregister and to each query, so it must not be
     * replaced after construction.
     */
    public DataDispatcher.DataListener dispatcherListener;

    @Override
    public void bindIndexView(BbqIndexContract.IndexView channel) {
        this.channel = channel;
    }

    public RecommendVideoPresenter() {
        this.dispatcherListener = new DispatcherListener(this);
        // Registration happens before any view is bound.
        onRefreshStarted();
    }

    @Override
    public void onRefreshStarted() {
        // 1000：频道 feed 数据；1002：相关推荐数据
        DataDispatcher.getInstance().register(1000, dispatcherListener);
        DataDispatcher.getInstance().register(1002, dispatcherListener);
    }

    private void unregisterListeners() {
        DataDispatcher.getInstance().unregister(1000, dispatcherListener);
        DataDispatcher.getInstance().unregister(1002, dispatcherListener);
    }

    @Override
    public void onDataChanged(FeedRequestState state, boolean refresh) {
        QueryBuilder query = new QueryBuilder(dispatcherListener, 1000);
        query.setData(state);
        // The personalisation check applies only when the bound channel's id equals
        // PersonalHelper.TYPE_RECOMMEND.
        if (TextUtils.equals(PersonalHelper.TYPE_RECOMMEND, channel.getChannelId())) {
            PersonalHelper.closePersonalIfNeed(query, PersonalHelper.TYPE_RECOMMEND);
        }
        // Captures refresh so the result is applied as a refresh or as appended data.
        query.setCallback(new LoadCallback(this, refresh));
        LogicDispatcher.getInstance().handle(query);
        // The interface start time is recorded only for load-more requests on the recommend
        // channel.
        if (!refresh && channel.isRecommend()) {
            StartTimeTracker.recordStart("interface_t");
        }
    }

    @Override
    public void onDestroy() {
        unregisterListeners();
    }

    @Override
    public void onVideoSelected(VideoEntity entity, String tplName) {
        // A null entity requests nothing.
        if (entity == null) return;
        int itemPosition = entity.itemPosition;
        FeedEntity currentItem = BbqFeedListManager.getInstance().getCurrentItem();
        // Only a VideoDBEntity current item can trigger a recommendation request; any other item
        // type does nothing.
        if (currentItem instanceof VideoDBEntity) {
            VideoDBEntity videoDBEntity = (VideoDBEntity) currentItem;
            LogUtils.info("loadRecommendVideo", "loadRecommendVideo videoDBEntity.tplName:" + videoDBEntity.tplName + "    videoDBEntity.isShowRecommendAuthor:" + videoDBEntity.isShowRecommendAuthor);
            // Skips the request for the "video_rec_n" template when it already shows a recommended
            // author.
            if ("video_rec_n".equals(videoDBEntity.tplName) && videoDBEntity.isShowRecommendAuthor) return;
            // Stops a second request when a recommendation already exists at this position for
            // this template.
            if (IndexFeedLogic.getInstance().hasRecommendAt(itemPosition, tplName)) return;
            QueryBuilder query = new QueryBuilder(dispatcherListener, 1002);
            // url and title are URL-encoded; vid and contentTag are appended as given.
            query.appendParam("url_key", UrlUtils.encodeUrl(entity.url)).appendParam("title", UrlUtils.encodeUrl(entity.title)).appendParam(
                    "vid", entity.getVid()).appendParam("channel", entity.contentTag);

            // The AdStatCache entry is keyed by this query's unique id and stored before dispatch.
            AdStatCache.getInstance().put(query.getUniqueId(), 0, 0);
            TabInfo tabInfo = new TabInfo();
            tabInfo.mTab = "index";
            tabInfo.mTag = entity.contentTag;
            // Records the list position the recommendation belongs to, taken from the selected
            // entity.
            tabInfo.position = itemPosition;
            query.setData(tabInfo);
            LogicDispatcher.getInstance().handle(query);
        }
    }
}
