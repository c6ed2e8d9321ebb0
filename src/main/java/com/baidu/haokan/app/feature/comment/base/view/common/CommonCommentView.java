/*
 * A RelativeLayout that creates and hosts a CommonCommentListView, then serves as its data source
 * and as the target of comment operations. The list view asks for pages through requestData, and
 * the JSON result comes back through onDataLoaded or onDataFailed, which parse it into the shared
 * commentAdapter. An optional CommentDataHandler can take over the request, parsing, binding and
 * error steps at fixed points. Results of sends, replies, reports, likes, author favors and
 * blacklisting update the adapter and are passed on to listener fields set through setters.
 * commentCount, hideComments, isMe, mPn and loadParam are written by loading and read by later
 * sends, replies and requests; registerSubscribe and unregisterSubscribe switch follow-event
 * syncing on and off.
 */
package com.baidu.haokan.app.feature.comment.base.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.BaseCommentPresenter;
import com.baidu.haokan.app.feature.comment.base.CommentCallback;
import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub;
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.comment.base.CommentListDelegate;
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats;
import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;
import com.baidu.haokan.app.feature.comment.base.operation.CommentReportHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentSubscribeHelper;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentListView;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentConfParser;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.detail.comment.CommentListRequest;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.halo.api.HaloListApi;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloAndAuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListActEntity;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.lorvidor.elvetor.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommentCallback, whose methods route operation results into adapter updates, and the
 * list view's DataCallback, which covers paging requests and their results.
 */
public class CommonCommentView extends RelativeLayout
        implements CommentCallback, CommentListView.DataCallback {
    /**
     * Assigned in both base constructors before init runs.
     */
    public Context mContext;
    /**
     * Built in init by createListView, falling back to a default instance if that returns null.
     */
    public CommonCommentListView listView;
    /**
     * commentAdapter, mRecyclerView, mManager and mEmptyView are copied from listView by
     * resetView, which runs again in setCommentListener so they follow whatever the current
     * provider supplies.
     */
    public BaseMultipleAdapter<DetailComment> commentAdapter;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mManager;
    public View mEmptyView;

    /**
     * Optional hook. When set, it gets the first chance to send requests, parse JSON, handle
     * parsed lists and handle failures; any hook that returns true stops the default handling for
     * that step.
     */
    public CommentDataHandler dataCallback;
    /**
     * Passed to CommentListRequest and CommentConfParser in onDataLoaded; setCommentRequestCmd
     * ignores empty values, so this keeps its last non-empty value.
     */
    public String mRequestCmd = "";
    public boolean isFullScreen = false;
    /**
     * Read when the empty view is clicked, not when the click handler is bound, so it can be set
     * at any time after construction.
     */
    public View.OnClickListener emptyViewClickListener;

    /**
     * Each listener field below is null-checked before use, so any of them may stay unset without
     * breaking the forwarding wrappers.
     */
    public CommentCallbackHub authorSubscribeListener;
    public CommentReplyCallback specialClickListener;
    public CommentListUpdater.CommentUpdateCallback commentAddListener;
    public CommentListHelper.CommentCallback commentDeleteListener;
    public CommentLikeStore.LikeResultListener likeActionListener;
    public CommentLikeStore.LikeListener likeClickListener;
    public CommentReportHelper.ReportCallback reportListener;
    public ScrollHolder.ScrollListener commentCountListener;
    public AuthorFavorHelper.FavorCallback authorFavorCallBack;
    public CommentFavorCache.ItemCallback authorFavorClickListener;
    public CommentActions.OperationStateListener blackListListener;
    /**
     * Starts non-null, and setLoadParam ignores null, so requestData, onDataLoaded and
     * requestHaloMood can read its fields without a null check.
     */
    public CommentRequestEntity loadParam = new CommentRequestEntity();
    /**
     * Page number of the last request: -1 before the first one. A first fresh load goes -1 to 0,
     * then is forced to 1; each load-more then adds one (1 to 2 to 3).
     */
    public int mPn = -1;
    /**
     * Copied into the ext entity given to CommentListRequest, so parsed comments carry this
     * source.
     */
    public String mPraiseSource = "haokan_feed_comment";
    /**
     * Taken from the latest list response in onDataLoaded and stamped onto each comment passed to
     * sendComment.
     */
    public int isMe;


    public CommonCommentView(Context context) {
        this(context, null);
    }

    public CommonCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both four-argument and three-argument base constructors call init; the shorter constructors
     * chain into them, with isFullScreen false unless given.
     */
    public CommonCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, false);
    }

    public CommonCommentView(Context context, boolean isFullScreen) {
        this(context, null, isFullScreen);
    }

    public CommonCommentView(Context context, AttributeSet attrs, boolean isFullScreen) {
        this(context, attrs, 0, isFullScreen);
    }

    /**
     * Same as the standard three-argument constructor, but passes the caller's full-screen flag to
     * init.
     */
    public CommonCommentView(Context context, AttributeSet attrs, int defStyle, boolean isFullScreen) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, isFullScreen);
    }

    public void setDataCallback(CommentDataHandler callback) {
        this.dataCallback = callback;
    }

    public void setOnEmptyViewClickListener(View.OnClickListener listener) {
        this.emptyViewClickListener = listener;
    }

    public void setCommentAuthorSubscribeListener(CommentCallbackHub callbackHub) {
        this.authorSubscribeListener = callbackHub;
    }

    public void setSpecialClickListener(CommentReplyCallback callback) {
        this.specialClickListener = callback;
    }

    public void setCommentAddListener(CommentListUpdater.CommentUpdateCallback callback) {
        commentAddListener = callback;
    }

    public void setCommentDeleteListener(CommentListHelper.CommentCallback callback) {
        commentDeleteListener = callback;
    }

    public void setLikeActionListener(CommentLikeStore.LikeResultListener callback) {
        likeActionListener = callback;
    }

    public void setLikeClickListener(CommentLikeStore.LikeListener listener) {
        likeClickListener = listener;
    }

    public void setOnReportListener(CommentReportHelper.ReportCallback callback) {
        this.reportListener = callback;
    }

    public void setCommentCountChangeListener(ScrollHolder.ScrollListener listener) {
        this.commentCountListener = listener;
    }

    public void setAuthorFavorCallBack(AuthorFavorHelper.FavorCallback callback) {
        authorFavorCallBack = callback;
    }

    public void setAuthorFavorClickListener(CommentFavorCache.ItemCallback callback) {
        authorFavorClickListener = callback;
    }

    public void setOnAddBlackListClickListener(CommentActions.OperationStateListener callback) {
        blackListListener = callback;
    }

    /**
     * A null entity is ignored, which keeps loadParam non-null.
     */
    public void setLoadParam(CommentRequestEntity entity) {
        if (entity == null) {
            return;
        }
        loadParam = entity;
    }

    public void setPraiseSource(String source) {
        mPraiseSource = source;
    }

    public String getPraiseSource() {
        return mPraiseSource;
    }

    /**
     * Runs from the constructor, so createListView executes before any subclass field initializers
     * have run.
     */
    private void init(Context context, boolean isFullScreen) {
        // Set first because the default createListView reads this field when building the list
        // view.
        this.isFullScreen = isFullScreen;
        listView = createListView(context);
        if (listView == null) {
            listView = new CommonCommentListView(context, isFullScreen);
        }
        // Both -1 values are MATCH_PARENT, so the list fills this layout in both directions.
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        // resetView runs before addView so the adapter, empty view and all callbacks are wired
        // before the list is attached.
        resetView();
        addView(listView);
    }

    /**
     * Keeps the flag here, which fixDarkMode checks, in step with the list view.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (listView != null) {
            listView.setFullScreen(isFullScreen);
        }
    }

    /**
     * Re-reads the recycler view, adapter, layout manager and empty view from listView and binds
     * callbacks to them; it must rerun whenever listView may have replaced any of them.
     */
    private void resetView() {
        mRecyclerView = listView.getRecyclerView();
        commentAdapter = listView.getAdapter();
        mManager = listView.getLayoutManager();
        mEmptyView = listView.getEmptyView();
        bindListViewCallbacks();
    }

    /**
     * Each wrapper reads its listener field when the event fires, so setters can be called in any
     * order after construction without rebinding.
     */
    private void bindListViewCallbacks() {
        listView.setDataCallBack(this);
        // Every load-more signal from the adapter asks the list view for the next page, whatever
        // the arrived flag is.
        commentAdapter.setLoadMoreListener(new BaseMultipleAdapter.LoadMoreListener() {
            @Override
            public void onLoadMoreChanged(boolean arrived) {
                listView.loadComments(true);
            }
        });
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyViewClickListener != null) {
                    emptyViewClickListener.onClick(v);
                }
            }
        });

        listView.setSubscribeCallBack(new CommentSubscribeHelper.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollow, DetailComment detailComment) {
                if (authorSubscribeListener != null) {
                    authorSubscribeListener.onCommentStateChanged(isFollow, detailComment);
                }
            }
        });
        listView.setLikeActionListener(new CommentLikeStore.LikeResultListener() {
            @Override
            public void onResult(String type, String commentId, boolean uped) {
                if (likeActionListener != null) {
                    likeActionListener.onResult(type, commentId, uped);
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (likeActionListener != null) {
                    likeActionListener.onFail(errMsg);
                }
            }
        });
        listView.setLikeClickListener(new CommentLikeStore.LikeListener() {
            @Override
            public void onLike(DetailComment comment, LikeButton likeButton, int position) {
                if (likeClickListener != null) {
                    likeClickListener.onLike(comment, likeButton, position);
                }
            }

            @Override
            public void onUnlike(DetailComment comment, LikeButton likeButton, int position) {
                if (likeClickListener != null) {
                    likeClickListener.onUnlike(comment, likeButton, position);
                }
            }
        });
        listView.setAuthorFavorClickListener(new CommentFavorCache.ItemCallback() {
            @Override
            public void onItemUpdated(DetailComment detailComment) {
                if (authorFavorClickListener != null) {
                    authorFavorClickListener.onItemUpdated(detailComment);
                }
            }
        });
        // The presenter turns list-item operations into calls on this view: deleted replies and
        // blacklisting update the adapter, favor changes go through loadReplies, and reports go to
        // both the listener and the adapter.
        listView.setOperationListener(new BaseCommentPresenter() {
            @Override
            public void onReplyDeleted(CommentOperationEntity entity) {
                CommonCommentView.this.onOperation(entity);
            }

            @Override
            public void onFavorChanged(DetailComment comment, boolean hasAuthorFavorCache) {
                CommonCommentView.this.loadReplies(comment, hasAuthorFavorCache);
            }

            // A null entity is dropped; otherwise the reply update reuses showReplyList with an
            // empty time string.
            @Override
            public void onDelete(ReplyRequestEntity info) {
                if (info == null) {
                    return;
                }
                CommonCommentView.this.showReplyList(info, "");
            }

            // The report listener is called before and after the adapter is marked, with the same
            // isSuccess flag both times.
            @Override
            public void onResult(boolean isSuccess, ReportRequest requestEntity) {
                if (reportListener != null) {
                    reportListener.onReportSucceeded(isSuccess, requestEntity);
                }
                CommonCommentView.this.onReport(isSuccess, requestEntity);
                if (reportListener != null) {
                    reportListener.onReportFailed(isSuccess, requestEntity);
                }
            }

            // A set report listener fully replaces the presenter's default submission and supplies
            // the return value.
            @Override
            public boolean submitReport(ArrayList<ReportBean> dataList, String id, String source,
                                        CommentReporter reporter) {
                if (reportListener != null) {
                    return reportListener.submitReport(dataList, id, source, reporter);
                }
                return super.submitReport(dataList, id, source, reporter);
            }

            // Only the two action strings below are handled; any other action is ignored, and
            // nothing happens when specialClickListener is unset.
            @Override
            public void onCommentItemAction(String action, DetailComment comment, int position) {
                if ("reply_button_click".equals(action)) {
                    if (specialClickListener == null) {
                        return;
                    }
                    specialClickListener.onReplyClick(comment, position);

                } else if ("content_view_click".equals(action)) {
                    if (specialClickListener == null) {
                        return;
                    }
                    specialClickListener.onDetailClick(comment, position);
                }
            }

            @Override
            public void onBlackListed(CommentOperationEntity entity, boolean success) {
                if (blackListListener != null) {
                    blackListListener.onStateChanged(entity, success);
                }
            }
        });
    }

    /**
     * Override point called during construction; subclass fields are not yet initialized here, and
     * returning null makes init build the default list view.
     */
    public CommonCommentListView createListView(Context context) {
        return new CommonCommentListView(context, isFullScreen);
    }

    public void setAddCommentView(View view) {
        listView.setAddCommentView(view);
    }

    public void setCommentItemView(Class itemView) {
        listView.setCommentItemView(itemView);
    }

    /**
     * The new provider may change the list's adapter or views, so resetView re-reads them and
     * rebinds every callback.
     */
    public void setCommentListener(CommentListDelegate delegate) {
        listView.setViewProvider(delegate);
        resetView();
    }

    /**
     * Overrides View.getRootView to return the hosted list view instead of the top of the view
     * hierarchy.
     */
    @Override
    public CommonCommentListView getRootView() {
        return listView;
    }

    public void setLoadingVisible(boolean visible) {
        setLoadingState(visible, false);
    }

    /**
     * When updateHalo is true, the mood request runs with isUpdate true, so it replaces an existing
     * mood item rather than inserting a new one.
     */
    public void setLoadingState(boolean visible, boolean updateHalo) {
        // The flag goes straight to loadComments, the same call the adapter's load-more hook makes
        // with true.
        listView.loadComments(visible);
        if (updateHalo) {
            requestHaloMood(true);
        }
    }

    /**
     * Status is kept by the list view; this class only forwards reads and writes.
     */
    public int getStatus() {
        return listView.getStatus();
    }

    public void setStatus(int status) {
        listView.setStatus(status);
    }

    public void setAutoSetEmptyViewShow(boolean autoEmptyViewShow) {
        if (listView != null) {
            listView.setAutoSetEmptyViewShow(autoEmptyViewShow);
        }
    }

    /**
     * Applies a blacklist result to the adapter's items.
     */
    public void onOperation(CommentOperationEntity entity) {
        CommentActions.applyBlackList(commentAdapter, entity);
    }

    /**
     * Updates the author-favor state of the item matching the comment's thread and reply ids. When
     * the helper reports a change that leaves the comment author-favored, the list scrolls that
     * comment's slot to the top.
     */
    public void loadReplies(DetailComment comment, boolean hasAuthorFavorCache) {
        AuthorFavorHelper.updateFavor(commentAdapter, comment.getThreadId(), comment.getReplyId(), hasAuthorFavorCache,
                new AuthorFavorHelper.FavorCallback() {
                    @Override
                    public void onFavorChanged(DetailComment detailComment) {
                        //回调
                        if (authorFavorCallBack != null) {
                            authorFavorCallBack.onFavorChanged(detailComment);
                        }
                        // 作者点赞的评论滚动到列表顶部
                        if((detailComment != null) && detailComment.isAuthorFavor()) {
                            // Example: with one header, position is 1; if the first visible item
                            // is 4, the list scrolls so position 1 sits at the top with offset 0.
                            // If the first visible item is already above position, nothing moves.
                            if(mRecyclerView != null && mManager != null) {
                                int position = commentAdapter.getHeaderCount() > 0 ? 1 : 0;
                                int firstPosition = mManager.findFirstVisibleItemPosition();
                                if(firstPosition >= position) {
                                    mRecyclerView.scrollToPosition(position);
                                    mManager.scrollToPositionWithOffset(position, 0);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Passes the current commentCount and hideComments to the updater, then writes the updated
     * count back in onAfterUpdate and reports it with type 0.
     */
    public void sendComment(DetailComment comment, CommentRequestEntity requestEntity, String time, boolean fromInput) {
        // The comment must already carry an ext entity, since it is dereferenced here.
        comment.getExt().setIsMe(isMe);
        CommentListUpdater.addComment(requestEntity, loadParam,
                comment, time, fromInput,
                commentCount, hideComments,
                commentAdapter, mRecyclerView, mManager,
                new CommentListUpdater.CommentUpdateCallback() {
                    @Override
                    public void onBeforeUpdate(CommentPageState state) {
                        if (commentAddListener != null) {
                            commentAddListener.onBeforeUpdate(state);
                        }
                    }

                    @Override
                    public void onAfterUpdate(CommentPageState state) {
                        // The count from the updater becomes the new value that later sends,
                        // replies and loads build on.
                        commentCount = state.commentCount;
                        if (commentCountListener != null) {
                            commentCountListener.onScrolled(commentCount, 0);
                        }

                        if (commentAddListener != null) {
                            commentAddListener.onAfterUpdate(state);
                        }
                    }
                });
    }

    /**
     * requestEntity must be non-null because its reply id is read at once. The helper updates the
     * list for that reply using the current count and hide flag, and the result is reported with
     * type 1.
     */
    public void showReplyList(ReplyRequestEntity requestEntity, String time) {
        CommentListHelper.updateAfterReply(requestEntity.mReplyId, time,
                commentCount, hideComments,
                commentAdapter,
                new CommentListHelper.CommentCallback() {
                    @Override
                    public void onCommentPrepared(CommentStatus status) {
                        if (commentDeleteListener != null) {
                            commentDeleteListener.onCommentPrepared(status);
                        }
                    }

                    @Override
                    public void onCommentUpdated(CommentStatus status) {
                        // Stores the helper's count, then overwrites replyCount with the request's
                        // pn before listeners see the status.
                        commentCount = status.commentCount;
                        status.replyCount = requestEntity.pn;
                        if (commentCountListener != null) {
                            commentCountListener.onScrolled(commentCount, 1);
                        }

                        if (commentDeleteListener != null) {
                            commentDeleteListener.onCommentUpdated(status);
                        }
                    }
                });
    }

    /**
     * Marks the reported item in the adapter according to the result.
     */
    public void onReport(boolean isSuccess, ReportRequest requestEntity) {
        CommentReportHelper.markReportSuccess(isSuccess, requestEntity, commentAdapter);
    }

    /**
     * Only replyId is used to find the item; the scan stops at the first match and re-sets that
     * item so the adapter redraws its row. An empty replyId or an empty list returns at once.
     */
    public void updateLikeState(String threadId, String replyId, boolean uped) {
        if (TextUtils.isEmpty(replyId) || commentAdapter.getDataList().size() <= 0) {
            return;
        }
        int index = -1;
        DetailComment detailComment = null;
        for (int i = 0; i < commentAdapter.getDataCount(); i++) {
            detailComment = commentAdapter.getDataList().get(i);
            if (replyId.equals(detailComment.getReplyId())) {
                index = i;
                detailComment.setUped(uped);
                break;
            }
        }
        if (index != -1) {
            // The same object is set back at its index to make the adapter refresh that row.
            commentAdapter.setItem(index, detailComment);
        }
    }


    // 关注事件通知
    public SubscribeEventHelper subscribeCallback = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEvent eventEntity) {
            // The hub's beforeSubscribeChanged and onAuthorSubscribe calls wrap the adapter update on every
            // event.
            if (authorSubscribeListener != null) {
                authorSubscribeListener.beforeSubscribeChanged(eventEntity);
            }

            String appId = eventEntity.appId;
            boolean follow = eventEntity.subscribed;
            // Syncs follow state on a subscribe event: an item changes only if its attention flag
            // is 1, its appid equals the event's appId and its follow state differs. Example: an
            // event with subscribed true updates a matching unfollowed item and skips items
            // already followed, so unchanged rows are not redrawn. Matching items must have a
            // non-null appid, since equals is called on it.
            int count = commentAdapter.getDataCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    DetailComment comment = commentAdapter.getItem(i);
                    if (comment == null || comment.getIsAttentionShow() != 1) {
                        continue;
                    }
                    if (!comment.getAppid().equals(appId)) {
                        continue;
                    }
                    if (comment.isFollow() == follow) {
                        continue;
                    }

                    comment.setFollow(follow);
                    commentAdapter.setItem(i, comment);
                }
            }


            if (authorSubscribeListener != null) {
                authorSubscribeListener.onAuthorSubscribe(eventEntity);
            }
        }
    };

    /**
     * Starts delivery of follow events to subscribeCallback; pair it with unregisterSubscribe.
     */
    public void registerSubscribe() {
        subscribeCallback.register();
    }

    /**
     * Stops delivery of follow events started by registerSubscribe.
     */
    public void unregisterSubscribe() {
        subscribeCallback.unRegister();
    }

    /**
     * Computes the page number, then lets dataCallback send the request; if there is no callback
     * or it returns false, the default comment list request is sent with the same listener.
     */
    @Override
    public void requestData(JsonListener listener, boolean loadMore) {
        mPn++;
        if (!loadMore) {
            mPn = 1;
        }

        boolean requestSent = false;
        if(dataCallback != null) {
            // Copies the request fields from loadParam and adds the page number just computed.
            CommentRequestEntity requestEntity = CommentRequestEntity.newInstance(loadParam.mThreadId,
                    loadParam.mUrlKey,
                    loadParam.mVid,
                    loadParam.mFrom,
                    loadParam.mHaloId,
                    loadParam.mApiBase,
                    loadParam.mRequestCmd,
                    mPn);
            // Set separately because it is not one of newInstance's arguments.
            requestEntity.mAuthorSourceId = loadParam.mAuthorSourceId;
            requestSent = dataCallback.requestComments(requestEntity, listener, loadMore);
        }
        if(!requestSent) {
            // Fallback request against the comment/v1/list endpoint, using loadParam and the page
            // number.
            CommentStats.CommentListApi.fetchReplyPage(loadParam, mPn, listener,
                    ApiConstant.getApiBase("comment/v1/list"),
                    "comment/v1/list");
        }
    }

    /**
     * Set from each list response and passed to the add and reply helpers, which use it alongside
     * commentCount.
     */
    public boolean hideComments;
    /**
     * Total comment count from the latest response, replaced by the values returned after adds and
     * replies.
     */
    public int commentCount;

    /**
     * Empty values are ignored so the previous command stays in use.
     */
    public void setCommentRequestCmd(String requestCmd) {
        if (TextUtils.isEmpty(requestCmd)) {
            return;
        }
        this.mRequestCmd = requestCmd;
    }

    /**
     * Runs in a fixed order: parseJson hook, default parsing, item stamping, favor-cache cleanup,
     * count updates, parseComments hook, adapter update, then bindComments hook. A true from an
     * earlier hook skips everything after it.
     */
    @Override
    public void onDataLoaded(JSONObject json, boolean loadMore) {
        if(dataCallback != null) {
            boolean handled = dataCallback.parseJson(json, loadMore);
            if(handled) {
                return;
            }
        }
        CommentListRequest request = new CommentListRequest();
        DetailComment.CommentExtEntity ext = new DetailComment.CommentExtEntity();
        ext.setPraiseSource(mPraiseSource);
        request.setExt(ext);
        request.setRequestCmd(mRequestCmd);
        // The raw JSON is parsed again as a string; a null result is logged and ends processing
        // with counts and adapter unchanged.
        CommentListEntity commenListEntity = request.parseList(json.toString());
        if (commenListEntity == null) {
            Log.e(CommonCommentView.class.getSimpleName(), "commenListEntity is null");
            return;
        }
        if (commenListEntity != null) {
            // Tags each parsed comment with the halo id, command and API base from loadParam so
            // later operations on it use the same request settings.
            for (int i = 0; commenListEntity.array != null && i < commenListEntity.array.size(); i++) {
                commenListEntity.array.get(i).setHaloId(loadParam.mHaloId);
                commenListEntity.array.get(i).setRequestCmd(loadParam.mRequestCmd);
                commenListEntity.array.get(i).setApiBase(loadParam.mApiBase);
            }
        }

        // 取消作者的赞，得手动删除记录
        if (!loadMore && (!commenListEntity.hasAuthorFavor)) {
            if (CommentFavorCache.containsKey(commenListEntity.threadId)) {
                CommentFavorCache.remove(commenListEntity.threadId);
            }
        }

        // Settings are parsed from the same JSON with this view's request command and handed to
        // the dataCallback hooks.
        CommentConfParser parser = new CommentConfParser();
        parser.setCommentRequestCmd(mRequestCmd);
        CommentConf conf = parser.parse(json);
        hideComments = commenListEntity.isShow == 0;// 是否隐藏评论：0：隐藏，1：显示
        commentCount = commenListEntity.totalCount;
        // Kept for sendComment, which stamps it onto new comments.
        isMe = commenListEntity.isMe;
        if (commentCountListener != null) {
            // Type 2 reports a fresh load and 3 a load-more, unlike 0 for a sent comment and 1 for
            // a reply update.
            int type = loadMore ? 3 : 2;
            commentCountListener.onScrolled(commentCount, type);
        }

        // This hook sees the parsed list after counts and listeners have been updated; returning
        // true leaves the adapter untouched and skips bindComments.
        if(dataCallback != null) {
            boolean handled = dataCallback.parseComments(commenListEntity, conf, loadMore);
            if(handled) {
                return;
            }
        }

        // A missing array becomes an empty list so the size checks and setData below never see
        // null.
        if (commenListEntity.array == null) {
            commenListEntity.array = new ArrayList<>();
        }

        // An empty page or one flagged isOver puts the adapter into its loading-state display.
        if (commenListEntity.array.size() == 0 || commenListEntity.isOver) {
            commentAdapter.showLoadingState();
        }

        // Load-more pages are appended; an empty load-more page calls showLoadingState again
        // instead.
        if (loadMore) {
            if (commenListEntity.array.size() > 0) {
                commentAdapter.appendData(commenListEntity.array);
            } else {
                commentAdapter.showLoadingState();
            }
        } else {
            // The mood item is taken before setData replaces the list, then put back at position 0
            // so a refresh does not drop it.
            DetailComment detailComment = getFirstItemFeelingData();
            commentAdapter.setData(commenListEntity.array);
            if (detailComment != null) {
                commentAdapter.addItem(0, detailComment);
            }
        }

        // Called only after the adapter holds the new data; nothing runs after it.
        if(dataCallback != null) {
            dataCallback.bindComments(commenListEntity, conf, loadMore);
            return;
        }

    }

    /**
     * Returns the first adapter item only when its itemType is 1, the type requestHaloMood gives
     * its mood items; otherwise returns null.
     */
    private DetailComment getFirstItemFeelingData() {
        DetailComment detailComment = null;
        if (commentAdapter.getDataCount() > 0) {
            if (commentAdapter.getDataList().get(0) != null) {
                if (commentAdapter.getDataList().get(0).itemType == 1) {
                    detailComment = commentAdapter.getDataList().get(0);
                }
            }
        }
        return detailComment;
    }

    /**
     * A true from validate suppresses the default error toast.
     */
    @Override
    public void onDataFailed(String error, boolean loadMore) {
        if(dataCallback != null) {
            boolean handled = dataCallback.validate(error, loadMore);
            if(handled) {
                return;
            }
        }
        // Default failure handling only shows a toast; paging state and the adapter are left as
        // they were.
        MToast.showToastMessage(R.string.comment_load_error);
    }

    /**
     * Each CommentCallback method below hands its arguments to the matching public method of this
     * view.
     */
    @Override
    public void onCommentLoaded(DetailComment detailComment,
                                CommentRequestEntity requestEntity,
                                String time, boolean fromComment) {
        sendComment(detailComment, requestEntity, time, fromComment);
    }

    @Override
    public void onRequest(CommentRequestEntity listInfo, ReplyRequestEntity entity, String time) {
        showReplyList(entity, time);
    }

    @Override
    public void onReportResult(boolean isSuccess, ReportRequest requestEntity) {
        onReport(isSuccess, requestEntity);
    }

    /**
     * Forwards to updateLikeState, which finds the item by id alone.
     */
    @Override
    public void onActionResult(String type, String id, boolean uped) {
        updateLikeState(type, id, uped);
    }

    @Override
    public void onCommentUpdated(DetailComment comment, boolean hasAuthorFavorCache) {
        loadReplies(comment, hasAuthorFavorCache);
    }

    @Override
    public void onOperationDone(CommentOperationEntity entity) {
        onOperation(entity);
    }

    /**
     * Does nothing in full-screen mode. Otherwise it restyles the list and redraws every item; any
     * exception thrown along the way is caught and dropped.
     */
    public void fixDarkMode() {
        if (isFullScreen) {
            return;
        }
        try {
            if (listView != null) {
                listView.fixDarkMode();
            }
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }

    // 请求halo数据
    public void requestHaloMood(final boolean isUpdate) {
        // 开关关闭情况下不请求
        if (!MMKV.defaultMMKV().getBoolean("halo_mood", false)) {
            // The switch is read from the default MMKV store on every call and defaults to false,
            // so no request is made unless it was stored as true.
            return;
        }
        // Requests mood entries for the current video id, passing the stored history halo ids.
        HaloListApi.getInstance().requestHaloList(loadParam.mVid, 1L, HaloPrefs.getHistoryHaloIds(), "mood",
                new HaloListApi.HaloListListener() {
                    @Override
                    public void onLoaded(HaloListActEntity entity) {
                        // Only the first entry of a non-empty result is used, and only when its
                        // haloType is 3 or 4; other results change nothing.
                        if (entity != null && !entity.getList().isEmpty()) {
                            if (entity.getList().get(0).getHaloInfoEntity().haloType == 3
                                    || entity.getList().get(0).getHaloInfoEntity().haloType == 4) {
                                DetailComment detailComment = new DetailComment();
                                detailComment.itemType = 1;
                                detailComment.itemExtObj = entity;
                                detailComment.setVid(loadParam.mVid);
                                // With isUpdate and an existing mood item at position 0, the item
                                // is replaced in place; otherwise a new one is inserted at the
                                // top, the list scrolls there and a display log is sent.
                                if (isUpdate && getFirstItemFeelingData() != null) {
                                    commentAdapter.setItem(0, detailComment);
                                } else {
                                    commentAdapter.addItem(0, detailComment);
                                    mRecyclerView.scrollToPosition(0);

                                    // A JSONException is only printed, and the log is still sent
                                    // with whichever fields were added before it.
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("vid", loadParam.mVid);
                                        object.put("activity", "newyear");
                                        object.put("xid",
                                                entity.getList().get(0).getHaloInfoEntity().haloId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    KPILog.sendDisplayLog("emotion", "", "", object);
                                }

                            }
                        }
                    }

                    // Failures are ignored, so the list keeps whatever mood item it already had.
                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }

}
