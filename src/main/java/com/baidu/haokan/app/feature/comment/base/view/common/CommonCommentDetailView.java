/*
 * Hosts a comment list view that shows one parent comment in a header above a paged list of its
 * replies. The list view drives loading through the DataCallback methods: requestData builds the
 * paged request, onDataLoaded parses the JSON, and onDataFailed reports errors. An optional
 * CommentDataHandler can take over the request, the parsing or the binding at each of those steps.
 * Parsed detail JSON is merged into mDetailComment, whose child list is kept in step with the
 * adapter as replies load, are added or are deleted. Events from the list, the header and the
 * shared operationListener are relayed to the outer CommentCallback and to the optional listeners
 * held in fields. Call setLoadParam before the first load, and pair registerSubscribeReceiver with
 * unregisterSubscribeReceiver.
 */
package com.baidu.haokan.app.feature.comment.base.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.BaseCommentPresenter;
import com.baidu.haokan.app.feature.comment.base.CommentCallback;
import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub;
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.comment.base.CommentListDelegate;
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;
import com.baidu.haokan.app.feature.comment.base.operation.CommentReportHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentSubscribeHelper;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentListView;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentConfParser;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.detail.comment.CommentListRequest;
import com.baidu.haokan.app.feature.detail.comment.CommentParser;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * As the list view's DataCallback, this view decides how each page is requested and how each
 * response is applied to the header and adapter.
 */
public class CommonCommentDetailView extends RelativeLayout implements CommentListView.DataCallback {
    /**
     * This field is static, so one value is shared by every instance; a call to
     * setCommentDetailParseKey on any view changes the command that all views pass to parsing and
     * fetching.
     */
    public static String requestCmd = "comment/v1/list";

    /**
     * Computed once per instance when the field initializer runs, from the value requestCmd has at
     * that moment; a later change to requestCmd does not update it, only setApiBase does.
     */
    public String mApiBase = ApiConstant.getApiBase(requestCmd);
    /**
     * Copied into the ext entity of every list request built in onDataLoaded, so each parsed reply
     * carries this like source.
     */
    public String mPraiseSource = "haokan_feed_comment";
    public RecyclerView mRecyclerView;
    public View mEmptyView;
    public BaseMultipleAdapter<DetailComment> adapter;
    public LinearLayoutManager mManager;

    public CommonCommentListView listView;

    public CommentHeaderView headerView;
    public DetailComment mDetailComment;
    public CommentCallback listener;
    public CommentDataHandler dataCallback;

    public CommentHeaderView.OnEmptyClickListener headerEmptyClickListener;
    public CommentCallbackHub authorSubscribeListener;
    public View.OnClickListener emptyViewClickListener;
    public CommentReplyCallback specialClickListener;
    public CommentListUpdater.CommentUpdateCallback commentAddListener;
    public CommentListHelper.CommentCallback commentDeleteListener;
    public CommentLikeStore.LikeResultListener likeActionListener;
    public CommentLikeStore.LikeResultListener headerLikeActionListener;
    public CommentLikeStore.LikeListener headerLikeClickListener;
    public CommentLikeStore.LikeListener likeClickListener;
    public CommentFavorCache.ItemCallback authorFavorClickListener;
    public CommentActions.OperationCallback addBlackListListener;
    public CommentActions.OperationStateListener onAddBlackListClickListener;
    public CommentReportHelper.ReportCallback reportListener;
    /**
     * Stays false unless the four-argument constructor sets it, and that constructor sets it
     * before init so that createListView and fixDarkMode already see the real value.
     */
    public boolean isFullScreen = false;

    /**
     * Page number of the next reply request. It starts at -1 and is reset to 1 on every
     * non-load-more request, so a first load gives page 1 and each load-more after it gives 2, 3
     * and so on.
     */
    public int mPn = -1;

    /**
     * Base request for reply pages; setLoadParam replaces it, and requestData hands a handler only
     * a copy of it, with the page number set.
     */
    public CommentRequestEntity requestEntity = new CommentRequestEntity();
    public Context mContext;
    /**
     * One presenter is given to both the list view and the header in bindListeners, so actions
     * from either place land in the same handlers below.
     */
    public BaseCommentPresenter operationListener = new BaseCommentPresenter() {
        @Override
        public void onReplyDeleted(CommentOperationEntity operation) {
            // The blacklist change is applied to the parent comment and the adapter first. Only in
            // the completion callback is the outer listener told, with the original operation, and
            // then addBlackListListener, with the transfer and entity from the helper.
            CommentActions.applyThreadBlackList(mDetailComment, adapter, operation, new CommentActions.OperationCallback() {
                @Override
                public void onOperationDone(CommentOperation4BlackListTransferEntity transfer, CommentOperationEntity entity) {
                    if (listener != null) {
                        listener.onOperationDone(operation);
                    }
                    if (addBlackListListener != null) {
                        addBlackListListener.onOperationDone(transfer, entity);
                    }
                }
            });
        }

        @Override
        public void onBlackListed(CommentOperationEntity entity, boolean markSuccess) {
            if (onAddBlackListClickListener != null) {
                onAddBlackListClickListener.onStateChanged(entity, markSuccess);
            }
        }

        @Override
        public void onFavorChanged(DetailComment comment, boolean replyTop) {
            // The outer listener is notified before the header is refreshed; both receive the same
            // comment object.
            if (listener != null) {
                listener.onCommentUpdated(comment, replyTop);
            }
            if (headerView != null) {
                headerView.refreshComment(comment);
            }
        }

        @Override
        public void onDelete(ReplyRequestEntity replyEntity) {
            if (replyEntity == null) {
                return;
            }
            // The delete request keeps only the thread id and the from value of the current
            // request, sets the delete endpoint as base and command, and leaves the other string
            // fields empty.
            final CommentRequestEntity entity = CommentRequestEntity.newInstance(replyEntity.mThreadId, "", "",
                    requestEntity.mFrom, "", ApiConstant.getApiBase("comment/v1/delete"), "comment/v1/delete");
            deleteComment(entity, replyEntity);
        }

        @Override
        public void onResult(boolean success, ReportRequest request) {
            // Both reportListener callbacks get the same success flag and request. The view's own
            // handling in onReportResult runs between the two calls.
            if (reportListener != null) {
                reportListener.onReportSucceeded(success, request);
            }
            onReportResult(success, request);
            if (reportListener != null) {
                reportListener.onReportFailed(success, request);
            }
        }

        @Override
        public boolean submitReport(ArrayList<ReportBean> reportBeans, String subChannel, String entrance, CommentReporter reporter) {
            // A registered reportListener fully replaces the presenter's default submission, and
            // its return value is passed back unchanged.
            if (reportListener != null) {
                return reportListener.submitReport(reportBeans, subChannel, entrance, reporter);
            }
            return super.submitReport(reportBeans, subChannel, entrance, reporter);
        }

        @Override
        public void onCommentItemAction(String action, DetailComment dataItem, int position) {
            // For position -100 only a reply button click is forwarded. For any other position a
            // content click is forwarded as a reply click too. Other actions are dropped.
            if (position == -100) {
                if ("reply_button_click".equals(action)) {
                    if (specialClickListener != null) {
                        specialClickListener.onReplyClick(dataItem, position);
                    }
                }
            } else if ("reply_button_click".equals(action) || "content_view_click".equals(action)) {
                if (specialClickListener != null) {
                    specialClickListener.onReplyClick(dataItem, position);
                }
            }
        }
    };

    /**
     * This and the setters below only store a reference. Each one is read when its event fires, so
     * it can be set at any time after construction, and setting null silences that relay.
     */
    public void setDataCallback(CommentDataHandler callback) {
        this.dataCallback = callback;
    }

    public void setHeaderEmptyViewClickListener(CommentHeaderView.OnEmptyClickListener listener) {
        this.headerEmptyClickListener = listener;
    }

    public void setOnEmptyViewClickListener(View.OnClickListener listener) {
        this.emptyViewClickListener = listener;
    }

    public void setCommentAuthorSubscribeListener(CommentCallbackHub listener) {
        this.authorSubscribeListener = listener;
    }

    public void setSpecialClickListener(CommentReplyCallback listener) {
        this.specialClickListener = listener;
    }

    public void setCommentAddListener(CommentListUpdater.CommentUpdateCallback listener) {
        this.commentAddListener = listener;
    }

    public void setCommentDeleteListener(CommentListHelper.CommentCallback listener) {
        this.commentDeleteListener = listener;
    }

    public void setLikeActionListener(CommentLikeStore.LikeResultListener listener) {
        this.likeActionListener = listener;
    }

    public void setHeaderLikeActionListener(CommentLikeStore.LikeResultListener listener) {
        this.headerLikeActionListener = listener;
    }

    public void setLikeClickListener(CommentLikeStore.LikeListener listener) {
        this.likeClickListener = listener;
    }

    public void setHeaderLikeClickListener(CommentLikeStore.LikeListener listener) {
        this.headerLikeClickListener = listener;
    }

    public void setOnReportListener(CommentReportHelper.ReportCallback listener) {
        this.reportListener = listener;
    }

    public void setAuthorFavorClickListener(CommentFavorCache.ItemCallback listener) {
        this.authorFavorClickListener = listener;
    }

    public void setAddBlackListListener(CommentActions.OperationCallback listener) {
        this.addBlackListListener = listener;
    }

    public void setOnAddBlackListClickListener(CommentActions.OperationStateListener listener) {
        this.onAddBlackListClickListener = listener;
    }

    public void setPraiseSource(String mPraiseSource) {
        this.mPraiseSource = mPraiseSource;
    }

    public String getPraiseSource() {
        return mPraiseSource;
    }

    /**
     * All constructors chain to one of the two that call super and then init, so init runs exactly
     * once per instance.
     */
    public CommonCommentDetailView(Context context) {
        this(context, null);
    }

    public CommonCommentDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCommentDetailView(Context context, boolean isFullscreen) {
        this(context, null, isFullscreen);
    }

    public CommonCommentDetailView(Context context, AttributeSet attrs, boolean isFullscreen) {
        this(context, attrs, 0, isFullscreen);
    }

    /**
     * Here the isFullScreen field still holds false, so init and createListView see the
     * non-fullscreen mode.
     */
    public CommonCommentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, isFullScreen);
    }

    public CommonCommentDetailView(Context context, AttributeSet attrs, int defStyleAttr, boolean isFullscreen) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.isFullScreen = isFullscreen;
        init(context, isFullscreen);
    }

    /**
     * Builds the list view, caches its parts, wires every relay and only then adds it as the only
     * child created here.
     */
    public void init(Context context, boolean isFullscreen) {
        listView = createListView(context);
        // createListView may be overridden to return null; a default CommonCommentListView is
        // built in that case so that the later calls never see a null list view.
        if (listView == null) {
            listView = new CommonCommentListView(context, isFullscreen);
        }
        listView.setHeaderView();
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty view is not toggled automatically by the list view; setAutoSetEmptyViewShow
        // can turn this back on from outside.
        listView.setAutoSetEmptyViewShow(false);
        listView.setDetailUse();
        resetView();
        addView(listView);
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }

    }

    /**
     * Re-reads the recycler, adapter, layout manager, header and empty view from the list view and
     * rebinds all relays to them. It must run again whenever the list view replaces those parts,
     * as setHeaderProvider does, or the cached fields would point at stale objects.
     */
    private void resetView() {
        mRecyclerView = listView.getRecyclerView();
        adapter = listView.getAdapter();
        mManager = listView.getLayoutManager();
        headerView = listView.getHeaderView();
        mEmptyView = listView.getEmptyView();
        bindListeners();
        fixDarkMode();
    }

    private void bindListeners() {
        listView.setDataCallBack(this);
        // Each load-more trigger from the adapter asks the list view to load the next page, which
        // comes back into requestData with isLoadMore true.
        adapter.setLoadMoreListener(new BaseMultipleAdapter.LoadMoreListener() {
            @Override
            public void onLoadMoreChanged(boolean loadRetry) {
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
        headerView.setOnEmptyClickListener(new CommentHeaderView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (headerEmptyClickListener != null) {
                    headerEmptyClickListener.onEmptyClick();
                }
            }
        });
        listView.setOperationListener(operationListener);
        headerView.setOperationListener(operationListener);
        listView.setSubscribeCallBack(new CommentSubscribeHelper.FollowCallback() {
            @Override
            public void onFollowChanged(boolean followChanged, DetailComment comment) {
                if (authorSubscribeListener != null) {
                    authorSubscribeListener.onCommentStateChanged(followChanged, comment);
                }
            }
        });
        // A successful like in the list reaches the outer listener first and then
        // likeActionListener; a failure reaches only likeActionListener.
        listView.setLikeActionListener(new CommentLikeStore.LikeResultListener() {
            @Override
            public void onResult(String threadId, String replyId, boolean newState) {
                if (listener != null) {
                    listener.onActionResult(threadId, replyId, newState);
                }
                if (likeActionListener != null) {
                    likeActionListener.onResult(threadId, replyId, newState);
                }
            }

            @Override
            public void onFail(String msg) {
                if (likeActionListener != null) {
                    likeActionListener.onFail(msg);
                }
            }
        });
        listView.setLikeClickListener(new CommentLikeStore.LikeListener() {
            @Override
            public void onLike(DetailComment dataItem, LikeButton likeButton, int position) {
                if (likeClickListener != null) {
                    likeClickListener.onLike(dataItem, likeButton, position);
                }
            }

            @Override
            public void onUnlike(DetailComment dataItem, LikeButton likeButton, int position) {
                if (likeClickListener != null) {
                    likeClickListener.onUnlike(dataItem, likeButton, position);
                }
            }
        });
        // Header likes follow the same order as list likes but use the header-specific listeners,
        // so callers can tell the parent comment's likes apart from those of replies.
        headerView.setLikeActionListener(new CommentLikeStore.LikeResultListener() {

            @Override
            public void onResult(String threadId, String replyId, boolean newState) {
                if (listener != null) {
                    listener.onActionResult(threadId, replyId, newState);
                }
                if (headerLikeActionListener != null) {
                    headerLikeActionListener.onResult(threadId, replyId, newState);
                }
            }

            @Override
            public void onFail(String msg) {
                if (headerLikeActionListener != null) {
                    headerLikeActionListener.onFail(msg);
                }
            }
        });
        headerView.setLikeClickListener(new CommentLikeStore.LikeListener() {
            @Override
            public void onLike(DetailComment dataItem, LikeButton likeButton, int position) {
                if (headerLikeClickListener != null) {
                    headerLikeClickListener.onLike(dataItem, likeButton, position);
                }
            }

            @Override
            public void onUnlike(DetailComment dataItem, LikeButton likeButton, int position) {
                if (headerLikeClickListener != null) {
                    headerLikeClickListener.onUnlike(dataItem, likeButton, position);
                }
            }
        });
        headerView.setAuthorFavorClickListener(new CommentFavorCache.ItemCallback() {
            @Override
            public void onItemUpdated(DetailComment comment) {
                if (authorFavorClickListener != null) {
                    authorFavorClickListener.onItemUpdated(comment);
                }
            }
        });

        headerView.setAuthorSubscribeClickCallBack(new CommentSubscribeHelper.FollowCallback() {
            @Override
            public void onFollowChanged(boolean followChanged, DetailComment comment) {
                if (authorSubscribeListener != null) {
                    authorSubscribeListener.onCommentStateChanged(followChanged, comment);
                }
            }
        });
    }

    /**
     * Hook for subclasses, called from init while the constructor is still running, so a subclass
     * override runs before that subclass's own field initializers and cannot rely on them.
     */
    public CommonCommentListView createListView(Context context) {
        return new CommonCommentListView(context, isFullScreen);
    }

    public void setListener(CommentCallback l) {
        listener = l;
    }

    public void setAddCommentView(View view) {
        listView.setAddCommentView(view);
    }

    public void setCommentItemView(Class viewType) {
        listView.setCommentItemView(viewType);
    }

    /**
     * Overrides View.getRootView, so callers of this method get the inner list view, not the top
     * of the window's view tree.
     */
    @Override
    public CommonCommentListView getRootView() {
        return listView;
    }

    /**
     * A null entity is ignored as a whole, so the comment is not stored either and mDetailComment
     * keeps its old value.
     */
    public void setLoadParam(CommentRequestEntity entity, DetailComment comment) {
        if (entity == null) {
            return;
        }
        this.requestEntity = entity;
        mDetailComment = comment;
    }

    /**
     * An empty or null source leaves the shared command unchanged; any other value is written to
     * the static field for every instance.
     */
    public void setCommentDetailParseKey(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        this.requestCmd = source;
    }

    /**
     * Empty or null input keeps the current base URL.
     */
    public void setApiBase(String apiBase) {
        if (TextUtils.isEmpty(apiBase)) {
            return;
        }
        this.mApiBase = apiBase;
    }

    /**
     * Passes the flag straight to the list view's loadComments, the same call the adapter's
     * load-more trigger makes with true.
     */
    public void setHasMore(boolean hasMore) {
        listView.loadComments(hasMore);
    }

    /**
     * A provider may supply a no-data view, which becomes the list's header. resetView then
     * re-caches the parts and rebinds all relays, since the header and adapter may now be
     * different objects.
     */
    public void setHeaderProvider(CommentListDelegate provider) {
        listView.setViewProvider(provider);
        if (provider != null && listView != null) {
            View noDataView = provider.createNoDataView(mContext);
            listView.setHeaderView(noDataView);
        }
        resetView();
    }

    public int getStatus() {
        return listView.getStatus();
    }

    public void setStatus(int status) {
        listView.setStatus(status);
    }


    public void setAutoSetEmptyViewShow(boolean isAutoSetEmptyViewShow) {
        if (listView != null) {
            listView.setAutoSetEmptyViewShow(isAutoSetEmptyViewShow);
        }
    }

    /**
     * Prepends a newly posted reply and then keeps the parent comment in step. If the page state's
     * parentId equals the parent's reply id, both counters rise by one; for example, a reply count
     * of 5 becomes 6. The reply is also inserted at the front of the parent's child list before
     * the header is rebound and the listeners are told.
     */
    public void loadChildComments(DetailComment dataItem, final CommentRequestEntity entity, final String replyId, final boolean loadMore) {
        CommentListUpdater.prependComment(dataItem, replyId, adapter, mRecyclerView, mManager, new CommentListUpdater.CommentUpdateCallback() {
            @Override
            public void onAfterUpdate(CommentPageState pageState) {
                if (pageState != null && !TextUtils.isEmpty(pageState.parentId)) {
                    if (pageState.parentId.equals(mDetailComment.getReplyId())) {
                        int replyCount = mDetailComment.getReplyCount();
                        mDetailComment.setReplyCount(replyCount + 1);
                        mDetailComment.childCount = mDetailComment.childCount + 1;
                    }
                }
                //更新父评论
                mDetailComment.getChildCommentList().add(0, dataItem);
                // A data count of 0 or 1 after the insert means the new reply is the only row, and
                // in that case the adapter's loading state is shown.
                if (adapter.getDataCount() <= 1) {
                    adapter.showLoadingState();
                }
                headerView.bindComment(mDetailComment);
                if (listener != null) {
                    listener.onCommentLoaded(dataItem, entity, mDetailComment.getReplyId(), loadMore);
                }

                if (commentAddListener != null) {
                    commentAddListener.onAfterUpdate(pageState);
                }
            }

            @Override
            public void onBeforeUpdate(CommentPageState status) {
                if (commentAddListener != null) {
                    commentAddListener.onBeforeUpdate(status);
                }
            }
        });
    }

    /**
     * Removes the reply with this reply id from the parent comment and the adapter through the
     * helper, passing the delete request built in onDelete.
     */
    public void deleteComment(final CommentRequestEntity entity, final ReplyRequestEntity replyEntity) {
        CommentListHelper.removeChildReply(mDetailComment, entity, replyEntity.mReplyId, adapter, new CommentListHelper.CommentCallback() {
            @Override
            public void onCommentPrepared(CommentStatus status) {
                if (commentDeleteListener != null) {
                    commentDeleteListener.onCommentPrepared(status);
                }
            }

            @Override
            public void onCommentUpdated(CommentStatus status) {
                // When status.isLiked is false, the header is rebound and the outer listener
                // receives the parent's reply id. When it is true, the header is left alone and an
                // empty string is passed instead.
                if (!status.isLiked) {
                    headerView.bindComment(mDetailComment);
                }
                if (listener != null) {
                    listener.onRequest(entity, replyEntity, status.isLiked ? "" : mDetailComment.getReplyId());
                }
                if (commentDeleteListener != null) {
                    commentDeleteListener.onCommentUpdated(status);
                }
            }
        });
    }


    /**
     * The adapter is updated through the report helper before the outer listener hears the result.
     */
    public void onReportResult(boolean success, ReportRequest task) {
        CommentReportHelper.markReportSuccess(success, task, adapter);
        if (listener != null) {
            listener.onReportResult(success, task);
        }
    }

    /**
     * On a follow change for an author app id, the flag is updated on the parent comment and on
     * each loaded reply that shows a follow control and has that app id. authorSubscribeListener
     * gets one callback before these updates and one after.
     */
    public SubscribeEventHelper subscribeReceiver = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEvent event) {
            if (authorSubscribeListener != null) {
                authorSubscribeListener.beforeSubscribeChanged(event);
            }

            String appId = event.appId;

            boolean subscribed = event.subscribed;
            // Only a parent whose follow control is shown and whose follow state really differs is
            // changed, so the header is rebound only when something changed.
            if (mDetailComment.getIsAttentionShow() == 1) {
                if (mDetailComment.getAppid().equals(appId)) {
                    if (mDetailComment.isFollow() != subscribed) {
                        mDetailComment.setFollow(subscribed);
                        headerView.bindComment(mDetailComment);
                    }
                }
            }

            int count = adapter.getDataCount();
            // Replies are walked only while the recycler is visible; each changed item is written
            // back with setItem at its own index so that the adapter can refresh that row.
            if (mRecyclerView.getVisibility() == View.VISIBLE && adapter != null) {
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        DetailComment item = adapter.getItem(i);
                        if (item != null && item.getIsAttentionShow() == 1) {
                            if (item.getAppid().equals(appId)) {
                                if (item.isFollow() != subscribed) {
                                    item.setFollow(subscribed);
                                    adapter.setItem(i, item);
                                }
                            }
                        }
                    }
                }
            }

            if (authorSubscribeListener != null) {
                authorSubscribeListener.onAuthorSubscribe(event);
            }
        }
    };

    /**
     * Registration is not done automatically; call this and unregisterSubscribeReceiver in pairs
     * so that follow events reach this view only while it is in use.
     */
    public void registerSubscribeReceiver() {
        subscribeReceiver.register();
    }

    public void unregisterSubscribeReceiver() {
        subscribeReceiver.unRegister();
    }

    /**
     * The page number is advanced before the load-more check, then forced back to 1 for a fresh
     * load. For example, from -1 a fresh load gives 1 and a load-more after it gives 2; a
     * load-more as the very first request gives 0.
     */
    @Override
    public void requestData(JsonListener handler, boolean isLoadMore) {
        mPn++;
        if (!isLoadMore) {
            mPn = 1;
        }
        // A handler receives a copy carrying the new page number, so any change it makes to the
        // request does not reach requestEntity. If it returns true, the default fetch is skipped.
        if (dataCallback != null) {
            CommentRequestEntity request = requestEntity.copy();
            request.mPn = mPn;
            boolean handled = dataCallback.requestComments(request, handler, isLoadMore);
            if (handled) {
                return;
            }
        }
        // Without a handler, or when it declines, the default fetch takes requestEntity itself,
        // with its reply id, the page number, the base URL and the shared command.
        CommentStats.CommentListApi.fetchReplies(
                requestEntity, requestEntity.mReplyId, mPn, handler, mApiBase, requestCmd);

    }

    @Override
    public void onDataLoaded(JSONObject data, boolean isLoadMore) {
        if (dataCallback != null) {
            // The handler sees the response before the null check, so it also receives a null data
            // object and may handle that case itself.
            boolean intercepted = dataCallback.parseJson(data, isLoadMore);
            if (intercepted) {
                return;
            }
        }
        if (data == null) {
            return;
        }
        JSONObject dataObj = data.optJSONObject("data");
        boolean isFinish = false;
        if (dataObj != null) {
            // Only status 0 is parsed as a list. Any other status shows the server's msg text, and
            // a response without a data object sets list status 1 and shows an error toast.
            if (dataObj.optInt("status") == 0) {
                // 0 列表展示成功
                CommentListRequest request = new CommentListRequest();
                DetailComment.CommentExtEntity extEntity = new DetailComment.CommentExtEntity();
                // Each parsed reply gets isMe 0 and this view's praise source through the ext
                // entity set on the request.
                extEntity.setIsMe(0);
                extEntity.setPraiseSource(mPraiseSource);
                request.setExt(extEntity);
                request.setRequestCmd(requestCmd);
                CommentListEntity commentListEntity = request.parseList(data.toString());
                CommentConf mCommentConf = new CommentConfParser().parse(data);
                if (mDetailComment != null && commentListEntity != null) {
                    // Each reply inherits the parent's API base, request command and halo id so
                    // that later actions on a reply use the parent's endpoint.
                    for (int i = 0; commentListEntity.array != null && i < commentListEntity.array.size(); i++) {
                        commentListEntity.array.get(i).setApiBase(mDetailComment.getApiBase());
                        commentListEntity.array.get(i).setRequestCmd(mDetailComment.getRequestCmd());
                        commentListEntity.array.get(i).setHaloId(mDetailComment.getHaloId());
                    }
                }
                if (dataCallback != null) {
                    dataCallback.parseComments(commentListEntity, mCommentConf, isLoadMore);
                }
                if (commentListEntity != null && commentListEntity.isOver) {
                    isFinish = true;
                }
                JSONObject mDetailJson = dataObj.optJSONObject("detail");
                JSONObject listObj = dataObj.optJSONObject("list");
                String threadUrl = dataObj.optString("thread_url");

                // The detail object is merged into the existing parent rather than replacing it,
                // so any field the merge does not set keeps its old value.
                if (mDetailJson != null) {
                    CommentParser parser = new CommentParser();
                    DetailComment parseCurrentComment = parser.parseReplyComment(mDetailJson, threadUrl);
                    mDetailComment = mergeDetailComment(mDetailComment, parseCurrentComment, false, false);

                    // After the merge, the tab is set to "fullscreen", and the thread and VIP
                    // fields plus both reply counters come from the top-level data object. Both
                    // counters take comment_count, replacing the count from the merge.
                    mDetailComment.setTab("fullscreen");
                    mDetailComment.setThreadUrl(threadUrl);
                    String threadTitle = dataObj.optString("thread_title");
                    mDetailComment.setThreadTitle(threadTitle);
                    String threadPic = dataObj.optString("thread_pic");
                    mDetailComment.setThreadPic(threadPic);
                    String content_type = dataObj.optString("content_type");
                    mDetailComment.setContentType(content_type);
                    int comment_count = dataObj.optInt("comment_count");
                    mDetailComment.setReplyCount(comment_count);
                    int vip = dataObj.optInt("vip");
                    mDetailComment.setVip(vip);
                    mDetailComment.childCount = dataObj.optInt("comment_count");
                } else if (listObj != null) {
                    // a list without the detail object is treated as a load failure
                    listView.setStatus(1);
                    MToast.showToastMessage("评论数据获取有误,请重新尝试");
                    return;
                }
                // A fresh load clears the parent's child list first, so it mirrors only the
                // current pages; a load-more appends to it.
                if (commentListEntity != null && commentListEntity.array != null && mDetailComment != null) {
                    if (!isLoadMore) {
                        mDetailComment.getChildCommentList().clear();
                    }
                    if (commentListEntity.array.size() > 0) {
                        //更新父评论
                        mDetailComment.getChildCommentList().addAll(commentListEntity.array);
                        // When the parsed list reports isOver, the adapter's loading state is
                        // shown before the rows are added.
                        if (isFinish) {
                            adapter.showLoadingState();
                        }
                        // An empty adapter means a first page, which is set as data together with
                        // a header rebind; a non-empty adapter has the rows appended.
                        if (adapter.getDataCount() == 0) {
                            adapter.setData(commentListEntity.array);
                            headerView.bindComment(mDetailComment);
                        } else {
                            adapter.appendData(commentListEntity.array);
                        }
                        if (dataCallback != null) {
                            dataCallback.bindComments(commentListEntity, mCommentConf, isLoadMore);
                        }
                        return;
                    }
                }
                // Reached when no replies were parsed. A fresh load still rebinds the header from
                // the merged parent, while a load-more only shows the loading state. The handler
                // then gets a null list.
                if (!isLoadMore) {
                    headerView.bindComment(mDetailComment);
                } else {
                    adapter.showLoadingState();
                }
                if (dataCallback != null) {
                    dataCallback.bindComments(null, mCommentConf, isLoadMore);
                }
            } else {
                MToast.showToastMessage(dataObj.optString("msg"));
            }
        } else {
            listView.setStatus(1);
            MToast.showToastMessage("评论数据获取有误,请重新尝试");
        }
    }

    private DetailComment mergeDetailComment(DetailComment comment, DetailComment parseCurrentComment, boolean shouldUpdateId, boolean shouldUpdateReplyCount) {
        // Copies the parsed fields onto the existing comment in place and returns the same object.
        // Called here with both flags false.
        if (shouldUpdateReplyCount) {
            comment.setAuthorDesc(comment.getAuthorDesc());
            comment.setAuthorUped(comment.isAuthorUped());
            comment.setIsAttentionShow(comment.getIsAttentionShow());
            comment.setFollow(comment.isFollow());
        }
        comment.setUserName(parseCurrentComment.getUserName());
        comment.setUserPic(parseCurrentComment.getUserPic());
        comment.setThreadId(parseCurrentComment.getThreadId());
        comment.setReplyId(parseCurrentComment.getReplyId());
        comment.setPortrait(parseCurrentComment.getPortrait());
        comment.setCreateTime(parseCurrentComment.getCreateTime());
        comment.setLikeCount(parseCurrentComment.getLikeCount());
        comment.setDislikeCount(parseCurrentComment.getDislikeCount());
        comment.setReceiverName(parseCurrentComment.getReceiverName());
        comment.setContent(parseCurrentComment.getContent());
        comment.setIsAuthor(parseCurrentComment.isAuthor());
        comment.setReplyCount(parseCurrentComment.getReplyCount());
        comment.setAppid(parseCurrentComment.getAppid());
        comment.setUped(parseCurrentComment.isUped());
        comment.setAuthorBadge(parseCurrentComment.getAuthorBadge());
        // A comment may be deleted only when a user is logged in and the comment is marked as the
        // author's own; otherwise canDelete is false.
        if (UserEntity.get().isLogin()) {
            if (comment.isAuthor()) {
                comment.setCanDelete(true);
            } else {
                comment.setCanDelete(false);
            }
        } else {
            comment.setCanDelete(false);
        }
        comment.setParentId(parseCurrentComment.getParentId());
        comment.setBjhIsAuthor(parseCurrentComment.isBjhIsAuthor());
        comment.setBjhUname(parseCurrentComment.getBjhUname());
        comment.setContentRichs(parseCurrentComment.getContentRichs());
        comment.setImageList(parseCurrentComment.getImageList());
        comment.setVip(parseCurrentComment.getVip());
        return comment;
    }

    @Override
    public void onDataFailed(String msg, boolean isFirstLoad) {
        if (dataCallback != null) {
            boolean intercepted = dataCallback.validate(msg, isFirstLoad);
            if (intercepted) {
                return;
            }
        }
        MToast.showToastMessage(R.string.comment_load_error);
    }

    public void fixDarkMode(){
        // Skipped in fullscreen mode. Otherwise the list view reapplies its colours and the
        // adapter redraws every row.
        if(isFullScreen){
            return;
        }
        if (listView != null) {
            listView.fixDarkMode();
        }
        // Any exception from the redraw is ignored, so a theme refresh never propagates out of
        // init or resetView.
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }
}
