/*
 * Data model behind the subscribe feed. It builds paged feed requests and per-video recommendation
 * requests, sends them through LogicDispatcher, and receives both kinds of result through one
 * listener, b$1, registered with DataDispatcher for ids 1004 and 1002. The paging state (page
 * number, sub-page number and end time) is reset on each fresh load and replaced from each
 * TimedSession result, so a load-more continues from the last response. bindIndexView must be
 * called before requests or notifications, since both read the view, and onDestroy unregisters the
 * listener.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.ad.AdStatCache;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.message.im.util.ImPrefsUtil;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class b implements BbqIndexContract.DataListener {
    /**
     * Static, so it is shared by all instances and never reset here; it counts big refreshes
     * across the process and is sent with each one.
     */
    public static int bigRefreshCount;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The bound view supplies the channel id for feed requests and receives every dispatcher
     * notification.
     */
    public BbqIndexContract.IndexView dataSource;
    public DataDispatcher.DataListener notifyListener;

    /**
     * Sent as pn; starts at 1 and is overwritten from TimedSession.pageCount after each feed
     * result.
     */
    public int mPageNumber;
    /**
     * Sent as subPn; taken from TimedSession.sessionType.
     */
    public int subPageNumber;
    /**
     * Sent as end_time in microseconds; it stays 0 until the first fresh load.
     */
    public long mEndTime;

    static {
        // At class initialisation, an installed class interceptor may supply the instance
        // interceptor $ic, and when flag bit 1 is set it also runs a post-initialisation step.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-673400120, "Lcom/baidu/haokan/newhaokan/bbq/subscribe/b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-673400120, "Lcom/baidu/haokan/newhaokan/bbq/subscribe/b;");
                }
            }
        }
    }

    public b() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        // These defaults and the registration below are skipped entirely if an interceptor takes
        // over construction.
        this.mPageNumber = 1;
        this.subPageNumber = 1;
        this.mEndTime = 0;
        this.notifyListener = new b$1(this);
        // Registering here means a new model already listens for both ids before any view is
        // bound.
        onRefreshStarted();
    }

    @Override // com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract.DataListener
    public void bindIndexView(BbqIndexContract.IndexView indexView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, indexView) == null) {
            this.dataSource = indexView;
        }
    }

    public static BbqIndexContract.IndexView getDataSource(b model) {
        return model.dataSource;
    }

    public static void dispatchData(b model, Object data) {
        model.handleData(data);
    }

    @Override // com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract.DataListener
    public void onRefreshStarted() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            DataDispatcher.getInstance().register(1004, this.notifyListener);
            DataDispatcher.getInstance().register(1002, this.notifyListener);
        }
    }

    @Override // com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract.DataListener
    public void onDataChanged(FeedRequestState requestState, boolean isLoadMore) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048576, this, requestState, isLoadMore) == null) {
            // A fresh load restarts paging at page 1. The end time is set from the clock in
            // microseconds (a reading of 5,000 ms gives 5,000,000) and is also stored under
            // follow_notice_begin_time.
            if (!isLoadMore) {
                this.mPageNumber = 1;
                this.subPageNumber = 1;
                this.mEndTime = System.currentTimeMillis() * 1000;
                ImPrefsUtil.putLong("follow_notice_begin_time", this.mEndTime);
            }
            // The result comes back to notifyListener under id 1004, which both updates paging and
            // forwards it to the view.
            QueryBuilder queryBuilder = new QueryBuilder<>(this.notifyListener, 1004);
            // Asks for 10 items per page. The gr_param value comes from IndexItemCache for the
            // follow tag and the view's channel, and the load-more flag is passed along to it.
            queryBuilder.appendParam("method", "get").appendParam("pn", this.mPageNumber).appendParam("subPn", this.subPageNumber).appendParam("rn", 10).appendParam("end_time", this.mEndTime).appendParam("gr_param", IndexItemCache.getInstance().drainAsJson("follow", this.dataSource.getChannelId(), isLoadMore)).appendParam("is_timeline", 0);
            RefreshStatus status = requestState.refreshStatus;
            // Only fresh loads whose status counts as a big refresh bump the counter: the first
            // such load sends 1, the next 2, and so on.
            if (!isLoadMore && RefreshStatus.isBigRefresh(status)) {
                bigRefreshCount++;
                queryBuilder.appendParam("big_refresh_count", bigRefreshCount);
            }
            queryBuilder.appendParam("tag", "follow");
            queryBuilder.setData(requestState);
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }

    private void handleData(Object data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, this, data) == null) {
            // Data that is not a TimedSession leaves paging unchanged.
            if (data instanceof TimedSession) {
                TimedSession timedSession = (TimedSession) data;
                // This runs before b$1 forwards the same data object to the view, so whatever
                // removeUnsupportedItems does to timedSession.items is what the view receives.
                ImmersiveUtils.removeUnsupportedItems(timedSession.items);
                // The next request sends these values back. For example, a response with pageCount
                // 3 and sessionType 2 makes the next load-more ask for pn 3 and subPn 2.
                this.mPageNumber = timedSession.pageCount;
                this.subPageNumber = timedSession.sessionType;
                this.mEndTime = timedSession.mEndTime;
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract.DataListener
    public void onVideoSelected(VideoEntity videoEntity, String act) {
        Interceptable interceptable = $ic;
        // Returns early when an interceptor handled the call or when there is no video.
        if (!(interceptable == null || interceptable.invokeLL(1048579, this, videoEntity, act) == null) || videoEntity == null) {
            return;
        }
        int videoPosition = videoEntity.itemPosition;
        FeedEntity feed = BbqFeedListManager.getInstance().getCurrentItem();
        // A recommendation is considered only when the current feed item from BbqFeedListManager
        // is a VideoDBEntity; that item is looked up separately from videoEntity.
        if (feed instanceof VideoDBEntity) {
            VideoDBEntity entity = (VideoDBEntity) feed;
            LogUtils.info("loadRecommendVideo", "loadRecommendVideo videoDBEntity.tplName:" + entity.tplName + "    videoDBEntity.isShowRecommendAuthor:" + entity.isShowRecommendAuthor);
            // Skips video_rec_n items that already show a recommended author. Any other template,
            // or video_rec_n without that flag, falls through.
            if (!"video_rec_n".equals(entity.tplName) || !entity.isShowRecommendAuthor) {
                // No request is sent when IndexFeedLogic already has a recommendation for this
                // position and act.
                if (!IndexFeedLogic.getInstance().hasRecommendAt(videoPosition, act)) {
                    QueryBuilder queryBuilder = new QueryBuilder<>(this.notifyListener, 1002);
                    // The URL and title are URL-encoded; vid and channel are sent as they are.
                    queryBuilder.appendParam("url_key", UrlUtils.encodeUrl(videoEntity.url)).appendParam("title", UrlUtils.encodeUrl(videoEntity.title)).appendParam("vid", videoEntity.getVid()).appendParam("channel", videoEntity.contentTag);
                    // Seeds an AdStatCache entry keyed by this query's unique id, with both values
                    // set to 0.
                    AdStatCache.getInstance().put(queryBuilder.getUniqueId(), 0, 0);
                    TabInfo task = new TabInfo();
                    task.mTab = "index";
                    task.mTag = videoEntity.contentTag;
                    // tabType carries the video's item position rather than a tab type.
                    task.tabType = videoPosition;
                    queryBuilder.setData(task);
                    LogicDispatcher.getInstance().handle(queryBuilder);
                }
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract.DataListener
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // Removes the listener that onRefreshStarted registered for both ids.
            unregisterListeners();
        }
    }

    private void unregisterListeners() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            DataDispatcher.getInstance().unregister(1004, this.notifyListener);
            DataDispatcher.getInstance().unregister(1002, this.notifyListener);
        }
    }
}
