/*
 * Shows one root comment as a list header above its paged replies, and lets the viewer like, reply
 * to, report or delete it, or, as the source author, put it on top. loadComment stores the keys
 * and the comment, creates the adapter once and calls getNetData, which clears the replies on a
 * first load and requests page mLastPn of the comment/v1/list API. The answer goes to a listener
 * object that reaches back into this view through the static accessors at the end. WeakViewHandler
 * messages switch pendingLoad, and the scroll listener asks for the next page when the last row is
 * on screen, the list is idle and pendingLoad is set. A downward drag while the list shows its
 * first row plays an exit animation through dismiss. initializeLayout dereferences mListView, and
 * setupTopData needs the reportPresenter that initializeLayout creates, so that order must hold.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.CommonListData;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats;
import com.baidu.haokan.app.feature.comment.base.keyboard.CommentTextRenderer;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.detail.ImageList;
import com.baidu.haokan.app.feature.detail.comment.CommentVoter;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportView;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.widget.CustomDialog;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.ufosdk.R;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReportView so the CommentReporter created in initializeLayout can call back into
 * showReportList, onAlreadyReported and onReportResult on this view.
 */
public class CommentDetailView extends MRelativeLayout<Void> implements ReportView {
    /**
     * Key of the content the root comment belongs to; getNetData URL-encodes it into url_key on
     * every page request, and an empty value makes loadComment post event 10011.
     */
    public String urlKey;


    /**
     * Bit set built by setImgMode and handed to the reply input in showAddCommentView; it stays 0
     * until setImgMode gets a non-null config.
     */
    public int imgMode = 0;
    /**
     * Page number sent as pn; getNetData resets it to 1 whenever first is true.
     */
    public int mLastPn = 1;
    /**
     * Index one past the last visible ListView row, set in onScroll; equality with
     * mListView.getCount() means the footer row is on screen.
     */
    public int mVisibleLast = 0;
    /**
     * Last state reported to onScrollStateChanged; onScroll only asks for a page while this is
     * idle.
     */
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public int mTotalCount = 0;
    /**
     * Root comment shown in the header; its child list is the adapter's data, and loadComment or
     * setComment replace it.
     */
    public DetailComment mDetailComment = new DetailComment();
    /**
     * Set when getNetData starts a request; while true, loadComment returns without doing
     * anything, and setLoading clears it from outside.
     */
    public boolean loading = false;
    /**
     * True while the server may have more pages; set by handler message 1, cleared by message 2,
     * and required by both scroll callbacks before they request the next page.
     */
    public boolean pendingLoad = false;
    /**
     * reply_id of the root comment, copied from it in loadComment and sent with each page request.
     */
    public String mReplyId;
    public ListView mListView;
    public View mLoadMoreRoot;
    public View mLoadMoreView;
    /**
     * Created once, on the first loadComment; later loads reuse it and only swap its data.
     */
    public CommentAdapter adapter;
    /**
     * Rebuilt on each loadComment with entry, url_key and vid, and read by showAddCommentView as a
     * sign that a comment has been loaded.
     */
    public DetailData mDetailData;
    public BlankView mErrorView;
    public ViewGroup mEmptyView;
    public View topView;
    public ImageView backButton;
    public TextView mTitle;
    public AuthorImageView authorImage;
    public TextView topTextName;
    public TextView topTextTime;
    public MTextView topTextContent;
    public LinearLayout likeLayout;
    public TextView replyText;
    public TextView likeCountText;
    public ImageView moreImage;
    /**
     * Non-null while the exit animation runs; dismiss starts nothing when it is set, so repeated
     * drags do not restart the animation.
     */
    public Animation dismissAnimation;
    public View emptyView;
    public TextView allCommentLabel;
    //独立出来的详情添加评论view
    public AddDetailCommentView mAddCommentView;
    public View bottomLine;
    public LoadingView mLoadingView;
    public TextView userDescText;
    public ImageView authorLikedImage;
    public TextView deleteText;
    public TextView reportText;
    public String mVid;


    /**
     * Y of the last ACTION_DOWN, or of the move that triggered dismiss; drag distance is measured
     * from here.
     */
    public float mLastY;
    /**
     * Platform touch slop in pixels for this display, filled in initializeLayout; a drag must
     * exceed it before dismissing.
     */
    public float touchSlop;

    public RelativeLayout contentImageLayout;
    public ImageView contentImage;
    public TextView contentImageTag;
    public TextView topInfoTitle;
    public TextView subscribeText;
    public LikeButton likeButton;
    public Button emptyButton;
    public ImageView authorTagImage;
    /**
     * Cache key under which CommentTagCache keeps the author tag bitmap that bindAuthorTag reads
     * first.
     */
    private static final String BJH_PIC_NAME = "comment_author_tag.png";
    /**
     * Filled in bindAuthorTag from the stored preference JSON; the posted resize Runnable reads
     * the width and height fields later, so they hold the values of the last bind.
     */
    public String bjhPicUrl = null;
    public String bjhPicWidth = null;
    public String bjhPicHeight = null;

    /**
     * Holds the view only through a weak reference, so a queued message does not keep the view
     * alive; once the view is collected, messages are dropped.
     */
    protected static class WeakViewHandler extends Handler {
        public WeakReference<CommentDetailView> viewRef;

        /**
         * Wraps the given view in a new weak reference; the handler keeps no strong reference to
         * it.
         */
        public WeakViewHandler(CommentDetailView view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Message 1 means more pages may follow and shows the loading footer; message 2 means no
         * more and shows the no-more footer; any other code is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            CommentDetailView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:
                        view.pendingLoad = true;
                        view.showLoadMore(true);
                        break;
                    case 2:
                        view.pendingLoad = false;
                        view.showLoadMore(false);
                        break;
                }
            }
        }
    }

    /**
     * Created with this view, so messages only reach it while it is still referenced elsewhere.
     */
    public WeakViewHandler handler = new WeakViewHandler(this);

    public CommentDetailView(Context context) {
        super(context);
        // A clickable view consumes touches it receives, so taps on its blank area do not fall
        // through to views beneath it.
        setClickable(true);
    }

    public CommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * True only while the list's first visible row is 0 (set in onScroll, or from outside through
     * setCanDismiss); a downward drag dismisses only then.
     */
    public boolean canDismiss = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits so multi-touch events still match the plain action
        // constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, not from the previous move, because
                // mLastY changes only on down and on a trigger. Example: down at 300, move to 340
                // gives 40, which dismisses if it exceeds touchSlop and canDismiss is true; any
                // upward move returns false so the list keeps scrolling.
                float deltaY = event.getY() - mLastY;
                if (deltaY < 0) {
                    return false;
                } else if (deltaY > 0 && Math.abs(deltaY) > touchSlop && canDismiss) {
                    mLastY = event.getY();
                    // Returning true takes the rest of the gesture away from the list once the
                    // exit animation has started.
                    dismiss();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return false;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        // Must exist before setupTopData runs, which asks it hasReportContent to choose between
        // report and delete.
        reportPresenter = new CommentReporter(context,this, false);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        setBackgroundColor(getResources().getColor(R.color.white));
        // Inflated without a parent; the list wraps it as a footer row, so it always counts in
        // mListView.getCount().
        mLoadMoreView = LayoutInflater.from(mContext).inflate(com.lorvidor.elvetor.R.layout.comment_loadmore, null);
        mLoadMoreRoot = mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.ll_loadmore_root);

        // Header and footer are added here, before loadComment calls setAdapter; on older Android
        // versions ListView accepts them only before an adapter is set.
        mListView.addFooterView(mLoadMoreView);

        // The header is the root comment block; it is row 0, which is why canDismiss tests
        // firstVisible == 0.
        addHeaderView();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int state) {
                // When scrolling stops with the footer row on screen and more pages pending, the
                // next page is requested; offline, this path stays silent.
                scrollState = state;
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter != null && mVisibleLast == mListView.getCount() && pendingLoad && NetworkMonitor.getInstance().isNetworkAvailable()) {
                        getNetData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisible, int visibleCount, int totalCount) {
                // These positions count ListView rows, which include the header added in
                // addHeaderView and the load-more footer, as mListView.getCount() does.
                mVisibleLast = firstVisible + visibleCount;
                // 列表在顶部时才允许下滑关闭
                canDismiss = firstVisible == 0;

                // Same end-of-list check while the list is idle, such as after a page fills fewer
                // rows than the screen; offline, this one shows a toast. Example: firstVisible 3
                // and visibleCount 8 give 11, matching a count of 11 rows (header, nine replies,
                // footer).
                if (adapter != null && mVisibleLast == mListView.getCount() && pendingLoad && scrollState == SCROLL_STATE_IDLE) {
                    if (NetworkMonitor.getInstance().isNetworkAvailable())
                        getNetData(false);
                    else
                        MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_not_available);
                }
            }
        });

        // Runs after addHeaderView because it colors topView and the header's child views.
        applySkin();
    }

    @Override
    public void onBindListener() {
        // The superclass listeners are bound first; the four handlers below then cover back,
        // posted comment, input tap and error retry.
        super.onBindListener();
        // The split-out handlers of this view: back posts event 10011 (the hosting fragment hides
        // this view), a posted comment updates the count, the input bar opens the reply input,
        // and the blank view retries the load.
        backButton.setOnClickListener(new CommentDetailView$12(this));
        mAddCommentView.setOnAddCommentCallback(new CommentDetailView$21(this));
        mAddCommentView.setAddCommentTextClickListener(new CommentDetailView$22(this));
        mErrorView.setActionCallback(new CommentDetailView$23(this));
    }


    /**
     * Opens the reply input aimed at parentComment with the given user name in the hint.
     * mDetailData only serves as a check that a comment has been loaded; the detailData argument
     * is what goes to the input, tagged "videoland". Before loadComment has run, nothing happens.
     */
    public void showAddCommentView(DetailData detailData, DetailComment parentComment, String userName) {
        if (mDetailData != null) {
            mAddCommentView.setHintEdit("回复" + userName);
            mAddCommentView.setReply(userName);
            mAddCommentView.setDetailData(detailData, "videoland");
            mAddCommentView.setParentComment(parentComment);
            mAddCommentView.showInput(true);
            mAddCommentView.setImgMode(imgMode);
        }
    }

    public void updateView() {
        // The adapter is pointed at the current child list before the header and tips are
        // refreshed, so all three show the same root comment.
        adapter.setCommentList(mDetailComment.getChildCommentList());
        adapter.notifyDataSetChanged();
        setupTopData();
        updateTips();
    }


    /**
     * Inflates the header layout that allows an image, caches every header child in fields for
     * setupTopData and applySkin, and adds it to the list; the original-text title starts hidden.
     */
    private void addHeaderView() {
        //默认带图片
        topView = LayoutInflater.from(mContext).inflate(com.lorvidor.elvetor.R.layout.view_comment_detail_top_with_image, null);
        emptyView = topView.findViewById(com.lorvidor.elvetor.R.id.empty_view);
        topTextName = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_username);
        authorTagImage = (ImageView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_username_author);
        topTextTime = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_time);
        topTextContent = (MTextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_content);


        contentImageLayout = (RelativeLayout) topView.findViewById(com.lorvidor.elvetor.R.id.content_image_layout);
        contentImage = (ImageView) topView.findViewById(com.lorvidor.elvetor.R.id.content_image);
        contentImageTag = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.content_image_tag);


        likeLayout = (LinearLayout) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_like);
        likeCountText = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_text_like_count);
        likeButton = (LikeButton) topView.findViewById(com.lorvidor.elvetor.R.id.like_button);

        replyText = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_text_child_comment_reply);
        reportText = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_text_child_comment_report);
        authorImage = (AuthorImageView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_user_pic);

        topInfoTitle = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_detail_top_info);
        topInfoTitle.setVisibility(View.GONE);
        subscribeText = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_add_subscribe_tv);
        userDescText = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_user_desc);
        authorLikedImage = (ImageView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_author_liked);
        deleteText = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.comment_normal_delete_btn);
        moreImage = (ImageView) topView.findViewById(com.lorvidor.elvetor.R.id.more_btn);
        allCommentLabel = (TextView) topView.findViewById(com.lorvidor.elvetor.R.id.all_comment_label);
        bottomLine = topView.findViewById(com.lorvidor.elvetor.R.id.bottom_line);
        emptyButton = (Button) topView.findViewById(com.lorvidor.elvetor.R.id.comment_empty_button);
        mListView.addHeaderView(topView);
    }


    private void updateTips() {
        // With at least one reply, both the empty and error views are hidden; with none, only the
        // error view changes, shown when offline and hidden when online.
        if ((mDetailComment.getChildCommentList() != null) && (mDetailComment.getChildCommentList().size() > 0)) {
            mEmptyView.setVisibility(GONE);
            mErrorView.setVisibility(GONE);
        } else {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mErrorView.setVisibility(VISIBLE);
            } else {
                mErrorView.setVisibility(GONE);
            }
        }
    }

    public void loadComment(final String urlKey, String vid, DetailComment detailComment, String entry) {
        // A second call while a request is in flight is ignored completely, including its new keys
        // and comment.
        if (!loading) {
            if (reportPresenter != null) {
                // Clears the reporter's record of an earlier report so the new comment can be
                // reported.
                reportPresenter.resetRepeat();
            }
            this.urlKey = urlKey;
            this.mReplyId = detailComment.getReplyId();
            this.mDetailComment = detailComment;
            this.mVid = vid;
            // Missing keys post event 10011, but the method still goes on to build the data and
            // request a page.
            if ((TextUtils.isEmpty(this.urlKey)) || (TextUtils.isEmpty(this.mReplyId)) || (this.mDetailComment == null)) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10011));
            }
            mDetailData = new DetailData();
            mDetailData.entry = entry;
            mDetailData.setUrl_key(this.urlKey);
            mDetailData.setVid(vid);
            // The first root comment's child list seeds the adapter; later calls keep this adapter
            // and only hand it the new data below.
            if (adapter == null) {
                adapter = new CommentAdapter(mContext, this, mDetailComment.getChildCommentList());
                mListView.setAdapter(adapter);
            }

            adapter.setDetailData(mDetailData);
            adapter.setDetailComment(mDetailComment);


            // force and first are both true: the list is cleared, the page number reset and the
            // full-screen loading view shown.
            getNetData(true, true);

            // Done after the request starts so the input targets the newly loaded root comment.
            mAddCommentView.setReplyInfo(mReplyId, detailComment.getUserName());
        }
    }


    /**
     * Used by the scroll listener for next pages, always with force false.
     */
    public void getNetData(boolean first) {
        getNetData(false, first);
    }

    public void getNetData(final boolean force, boolean first) {
        // Offline, the footer switches to no-more (or hides when there are no replies) and the
        // tips update; loading stays unchanged and no request goes out.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showLoadMore(false);
            updateTips();
            return;
        }

        if (first) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // The footer shows the loading state for every request, first page or not.
        showLoadMore(true);

        loading = true;

        if (first) {
            mLastPn = 1;

            // Old replies are removed and the list redrawn before the request, so the previous
            // comment's replies never show under the new header; the empty hint is hidden while
            // the page loads.
            mDetailComment.getChildCommentList().clear();
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        String url = ApiConstant.getApiBase("comment/v1/list");
        // Each request asks for 10 replies per page and 5 child replies each; example first page:
        // pn=1&rn=10&child_rn=5. Only urlKey is URL-encoded here; reply_id and vid are appended as
        // they are.
        String data = "method=get&url_key=" + UrlUtils.encodeUrl(urlKey) + "&reply_id=" + mReplyId + "&pn=" + mLastPn +
                "&rn=" + 10 + "&child_rn=" + 5 + "&vid=" + mVid;

        // The page's answer is read by this view's split-out page listener.
        HttpPoolManager.get(url, ApiParams.build("data", data), new CommentDetailView$24(this, force));

    }


    private void setupTopData() {
        // Plain rebind with no display log.
        setupTopData(false);
    }

    /**
     * Binds every header view from mDetailComment and sets new listeners each call, so it can run
     * again after each page or change; fromLoadView adds the display log for the comment zone.
     */
    private void setupTopData(boolean fromLoadView) {
        //做空白区容错，添加默认事件
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ArrayList<DetailComment> listComment = mDetailComment.getChildCommentList();
        // A null or empty reply list shows the empty hint inside the header.
        if (listComment != null && mDetailComment.getChildCommentList().size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);


        topTextName.setText(mDetailComment.getUserName());
        // Name and avatar open the author's page (UgcActivity) through the split-out handlers.
        topTextName.setOnClickListener(new CommentDetailView$26(this));
        authorImage.setOnClickListener(new CommentDetailView$27(this));
        bindAuthorTag();
        topTextTime.setText(mDetailComment.getCreateTimeText());

        bindContent();

        // Attaches the comment's menu to the content text, passing whether report entries exist so
        // the menu can include reporting.
        CommentActions.showCommentMenu(mContext, mDetailComment, reportPresenter.hasReportContent(), topTextContent, new CommentDetailView$2(this));

        // The voter cache is checked beside the server flag, so a like made on this device shows
        // as liked even if the comment data does not yet say so.
        if (CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId()) || mDetailComment.isUped()) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }

        // Prefix built from the reply id, e.g. reply id r1 gives r1praise.
        likeButton.setPrefixForPraiseId(mDetailComment.getReplyId() + "praise");
        likeButton.setPraiseSource(mDetailComment.getExt().getPraiseSource());

        // The like count is rendered by the shared helper so the header matches the reply rows.
        com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setLikeCountText(likeCountText, mDetailComment.getLikeCount());

        likeButton.setOnLikeListener(new CommentDetailView$3(this));

        // A touch on the like area logs the like click (as the reply rows do).
        ((LikeLinearLayout) likeLayout).setOnLikeToucheEventListener(new CommentDetailView$4(this));

        // The header never shows its own reply button; replying goes through the input bar.
        replyText.setVisibility(View.GONE);


        // Initial report visibility; the non-source-author branches below overwrite it, so it only
        // stands for source authors.
        int reportShow = mDetailComment.isAuthor() ? View.GONE : (reportPresenter.hasReportContent() ? View.VISIBLE : View.GONE);
        reportText.setVisibility(reportShow);

        // A source author gets the more menu. Other viewers get report when they are not the
        // comment's author and report content exists; otherwise they get delete when they may
        // delete the comment.
        if (mDetailComment.getExt().isSourceAuthor()) {
            // The author menu replaces both delete and report buttons; report visibility stays as
            // computed above.
            moreImage.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            showMoreMenu(mDetailComment);
        } else {
            moreImage.setVisibility(View.GONE);

            // Report wins over delete: a viewer who did not write the comment sees report whenever
            // report content exists, and delete is not offered then.
            if (!mDetailComment.isAuthor() && reportPresenter.hasReportContent()) {
                deleteText.setVisibility(View.GONE);
                reportText.setVisibility(View.VISIBLE);
                reportText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportComment(mDetailComment.getThreadId(), mDetailComment.getReplyId(), mVid);
                    }
                });
            } else {
                reportText.setVisibility(View.GONE);
                // The delete listener is set even when the button is hidden; a tap while offline
                // does nothing and shows no message.
                deleteText.setVisibility(mDetailComment.isCanDelete() ? View.VISIBLE : View.GONE);
                deleteText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                            confirmDeleteComment();
                        }


                    }
                });
            }
        }


        // The thread title follows a fixed gray label inside one HTML string, so the label and
        // title render as one line in the hidden info title.
        Spanned showTextjb = Html.fromHtml("<font color=\"#333333\">原文: </font>"+mDetailComment.getThreadTitle());
        topInfoTitle.setText(showTextjb);
        // 跳转到原文 (a video thread opens its detail page)
        topInfoTitle.setOnClickListener(new CommentDetailView$7(this));


        //设置头像
        if (!TextUtils.isEmpty(mDetailComment.getUserPic())) {
            // With no avatar URL the image view keeps whatever it showed before.
            authorImage.setImageData(mDetailComment.getUserPic(), mDetailComment.getVip());
        }

        if (mAddCommentView != null) {
            // Refreshes the input's reply target and hint for the root comment on each rebind.
            mAddCommentView.setReply(mDetailComment.getUserName());
            mAddCommentView.setHintEdit("回复" + mDetailComment.getUserName() + "：");
        }

        if (fromLoadView) {
            //数据埋点
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
            AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", "video");
            list.add(videotype);
            // Sent only when the caller passes fromLoadView, so routine rebinds do not log a
            // display.
            KPILog.sendCommonPackLog("display", "comment_zone", "detail", "comment_detail", list);
        }
        // The follow button shows only when the server asks for it (value 1) and the viewer does
        // not follow yet; each such bind also sends a display log with the comment's appid.
        if (mDetailComment.getIsAttentionShow() == 1 && !mDetailComment.isFollow()) {
            subscribeText.setVisibility(View.VISIBLE);
            subscribeText.setOnClickListener(new CommentDetailView$8(this));
            String aid = mDetailComment.getAppid();
            KPILog.sendCommentSubscribeLog(true, false, aid);
        } else {
            subscribeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDetailComment.getAuthorDesc())) {
            userDescText.setVisibility(View.VISIBLE);
            userDescText.setText(mDetailComment.getAuthorDesc());
        } else {
            userDescText.setVisibility(View.GONE);
        }

        // Marks a comment the content author liked.
        authorLikedImage.setVisibility(mDetailComment.isAuthorUped() ? View.VISIBLE : View.GONE);


    }

    private void showMoreMenu(final DetailComment comment) {

        // Options come from the comment's current favor state, so the list differs for a comment
        // already on top.
        List<String> items = AuthorFavorHelper.buildFavorOptions(comment);

        // Shown as a non-full-screen window anchored to moreImage; the chosen option goes to the
        // listener built for this comment.
        new AuthorOperatorWindow.Builder(mContext)
                .setFullScreen(false)
                .setBackgroundColorRes(com.lorvidor.elvetor.R.color.color_bg12)
                .build()
                .show(moreImage, items, new CommentDetailView$9(this, comment));
    }

    private void toggleTopComment(DetailComment comment) {

        // Three cases: no cached favor for the thread gives defaultType; cached and this comment
        // already favored gives type; cached but another comment favored gives defaultType.
        int topType = CommentFavorCache.containsKey(comment.getThreadId()) ? (comment.isAuthorFavor() ? CommentStats.AuthorFavorApi.type : CommentStats.AuthorFavorApi.defaultType) : CommentStats.AuthorFavorApi.defaultType;
        // Matching the cases above: defaultType without cache logs top, defaultType with cache
        // logs replace_top (another comment is on top), and otherwise cancel_top.
        String action = topType == CommentStats.AuthorFavorApi.defaultType ? (CommentFavorCache.containsKey(comment.getThreadId()) ? "replace_top" : "top") : "cancel_top";
        CommentActionLog.logTopClick(comment.getVid(), action);

        // The request result reaches the listener, which updates the view through the static
        // accessors.
        CommentFavorCache.requestFavor(comment,
                topType,
                new CommentDetailView$10(this));

    }


    public void bindContent() {
        // The header always shows the full text over several lines; collapsing is left to
        // collapseLongText below.
        topTextContent.setSingleLine(false);
        topTextContent.setEllipsize(null);


        // Emoticon codes in the content become image spans sized for topTextContent.
        SpannableString spanable = EmotionParser.getInstance().parseEmotion(getContext(), mDetailComment.getContent(), topTextContent);
        SpannableStringBuilder spanContent = new SpannableStringBuilder();
        spanContent.append(spanable);

        // The builder gets the author-favor icon; the plain parsed text decides visibility.
        spanContent = CommentTextRenderer.addAuthorFavorIcon(spanContent, mDetailComment);

        if (!TextUtils.isEmpty(spanable)) {
            topTextContent.setVisibility(View.VISIBLE);
            topTextContent.setText(spanable);
        } else {
            topTextContent.setVisibility(View.GONE);
        }
        topTextContent.applyTextSize();


        // Text width is the screen width minus 12, 34, 9 and 12 dp of padding and avatar, 67 dp in
        // total. Example: a 1080 px screen at density 3 leaves 1080 - 201 = 879 px.
        int textWidth = ScreenManager.get().getScreenWidth() - DisplayUtils.dip2pix(mContext, 12) - DisplayUtils.dip2pix(mContext, 34) - DisplayUtils.dip2pix(mContext, 9) - DisplayUtils.dip2pix(mContext, 12);
        CommentTextRenderer.collapseLongText(topTextContent, mDetailComment, textWidth, spanContent);
        //把图片加上
        CommentTextHelper.bindCommentImage(mContext, mDetailComment, contentImageLayout, contentImage, contentImageTag, true);

    }

    public void onCommentOperation(CommentOperationEntity entity) {
        // Applies a blacklist operation to the root comment and every reply the adapter holds; the
        // callback refreshes this view.
        CommentActions.applyReplyBlackList(mContext, mDetailComment, adapter.getAllData(), entity, new CommentDetailView$11(this));
    }

    /**
     * The root comment has no row in the list, hence position -1; once deleted, the split-out
     * callback broadcasts the deletion and hides this view.
     */
    private void confirmDeleteComment() {
        // Delete goes through the same confirmation dialog as the reply rows.
        deleteComment(-1, mDetailComment, new CommentDetailView$13(this));
    }


    private void sendLikeLog() {
        // The like area is made unclickable as soon as the like is logged.
        likeLayout.setClickable(false);

        // Capacity 5 matches the five entries added below.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(5);

        AbstractMap.SimpleEntry<String, String> enty = new AbstractMap.SimpleEntry<String, String>("entry", mDetailData.entry);
        list.add(enty);
        AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", mDetailComment.getVideoType());
        list.add(videotype);
        AbstractMap.SimpleEntry<String, String> vid = new AbstractMap.SimpleEntry<String, String>("vid", mDetailData.getVid());
        list.add(vid);
        AbstractMap.SimpleEntry<String, String> name = new AbstractMap.SimpleEntry<String, String>("name", "点赞");
        list.add(name);
        // Location key marking the header bar zone, as opposed to the reply rows.
        AbstractMap.SimpleEntry<String, String> isMe = new AbstractMap.SimpleEntry<String, String>("loc", "bar_zone");

        list.add(isMe);
        KPILog.sendRealClickLog("comment_click", "comment_like", mDetailComment.getTab(), "", list);
    }

    /**
     * hasMore true shows the loading row, false the no-more row; skin colors are reapplied each
     * time because the footer is reused across pages.
     */
    private void showLoadMore(boolean hasMore) {
        if (hasMore) {
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.loadmore_layout).setVisibility(View.VISIBLE);
            SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.loadmore_layout), com.lorvidor.elvetor.R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.fragment_loadmore_label_id), com.lorvidor.elvetor.R.color.color_tx4);
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.nomore_layout).setVisibility(View.GONE);
        } else {
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.loadmore_layout).setVisibility(View.GONE);
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.nomore_layout).setVisibility(View.VISIBLE);
            SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.nomore_layout), com.lorvidor.elvetor.R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.fragment_loadmore_label_id), com.lorvidor.elvetor.R.color.color_tx4);
        }
        // With no replies at all, both footer rows hide, so an empty comment shows no no-more
        // text.
        if (mDetailComment.getChildCommentList().size() <= 0) {
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.loadmore_layout).setVisibility(GONE);
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.nomore_layout).setVisibility(GONE);
        }
    }


    /**
     * Asks before deleting a comment: on confirm the split-out handler sends the delete request
     * and hands the row's position to the callback (the list adapter removes the row; for the
     * root comment the view hides). The dialog closes when the screen turns to landscape.
     */
    public void deleteComment(final int position, final DetailComment comment, final CommentActionCallback callback) {
        // A null comment does nothing; no dialog and no callback.
        if (comment != null) {
            CustomDialog dialog = DialogUtils.showConfirmDialog(mContext, mContext.getString(com.lorvidor.elvetor.R.string.del_comment),
                    "", mContext.getString(com.lorvidor.elvetor.R.string.more_delete_text), mContext.getString(com.baidu.spswitch.R.string.cancel)
                    , new CommentDetailView$14(this, comment, callback, position));
            // The layout listener is added only when the dialog and its window exist; it watches
            // the decor view for the turn to landscape.
            if (dialog != null && dialog.dialog != null && dialog.dialog.getWindow() != null) {
                dialog.dialog.getWindow().getDecorView().addOnLayoutChangeListener(new CommentDetailView$15(this, dialog));
            }
        }

    }

    // 隐藏详情页添加评论view
    public void hideAddCommentView() {
        // Only hides the input; its text and reply target stay set.
        if (mAddCommentView != null) {
            mAddCommentView.showInput(false);
        }
    }


    /**
     * Copies one comment JSON object into comment. userOnly adds name and avatar, withAuthorOnly
     * adds the author fields and a fixed praise source, and the rest is always copied. Missing
     * keys come back from org.json as empty strings, 0 or false rather than errors.
     */
    public static void parseComment(DetailComment comment, JSONObject json, boolean userOnly, boolean withAuthorOnly) {
        if (userOnly) {
            comment.setUserName(json.optString("uname"));
            comment.setUserPic(json.optString("avatar"));
        }
        if (withAuthorOnly) {
            comment.setAuthorDesc(json.optString("author_desc"));
            comment.setAuthorUped((json.optInt("author_uped") == 1));

            comment.setIsAttentionShow(json.optInt("is_attention_show"));
            comment.setFollow(json.optBoolean("is_follow"));
            // Comments parsed with the author fields are marked as not the viewer's own.
            comment.getExt().setIsMe(0);
            comment.getExt().setPraiseSource("haokan_feed_comment_land");
        }

        comment.setThreadId(json.optString("thread_id"));
        comment.setReplyId(json.optString("reply_id"));
        comment.setPortrait(json.optString("portrait"));
        comment.setCreateTime(json.optLong("create_time"));
        comment.setLikeCount(json.optInt("like_count"));
        comment.setDislikeCount(json.optInt("dislike_count"));
        comment.setReceiverName(json.optString("reply_to_uname"));
        comment.setContent(json.optString("content"));
        comment.setIsAuthor(json.optBoolean("is_author"));
        comment.setReplyCount(json.optInt("reply_count"));
        comment.setAppid(json.optString("appid"));
        // optString gives an empty string for a missing key, so only an explicit "1" marks the
        // comment as liked.
        comment.setUped(json.optString("is_uped").equals("1") ? true : false);
        // Delete is allowed only when the viewer is logged in and the server flags the comment as
        // the viewer's; every other case clears the flag.
        if (UserEntity.get().isLogin() && comment.isAuthor()) {
            comment.setCanDelete(true);
        } else {
            comment.setCanDelete(false);
        }

        comment.setParentId(json.optString("parent_id"));

        //评论作者
        comment.setBjhIsAuthor(json.optBoolean("_bjh_is_author"));
        comment.setBjhUname(json.optString("_bjh_uname"));
        //评论富文本
        final JSONArray richs = json.optJSONArray("content_rich");
        if (richs != null) {
            // The TypeToken keeps the List<ContentRich> element type that erasure would drop, so
            // Gson builds ContentRich items.
            Type futureType = new TypeToken<List<ContentRich>>() {
            }.getType();
            // A missing content_rich array leaves the existing rich text unchanged.
            List<ContentRich> contentRichs = GsonUtil.fromJson(richs.toString(), futureType);
            comment.setContentRichs(contentRichs);
        }
        final JSONObject imageList = json.optJSONObject("image_list");
        // A missing image_list leaves any earlier image list in place.
        if (imageList != null) {
            Type futureType = new TypeToken<ImageList>() {
            }.getType();
            ImageList imageList1 = GsonUtil.fromJson(imageList.toString(), futureType);
            comment.setImageList(imageList1);
        }

        comment.setVip(json.optInt("vip"));

    }

    @Override
    public int getLayoutResId() {
        return com.lorvidor.elvetor.R.layout.view_comment_detail;
    }

    /**
     * Set in initializeLayout; every report and menu path dereferences it.
     */
    public CommentReporter reportPresenter;

    private void reportComment(String threadId, String replyId, String vid) {
        // Starts the report flow for the given ids, then logs the report button click.
        reportPresenter.startReport(threadId, replyId);

        List<AbstractMap.SimpleEntry<String, String>> lists = new ArrayList<>();
        AbstractMap.SimpleEntry<String, String> type = new AbstractMap.SimpleEntry<String, String>("videotype", "video");
        AbstractMap.SimpleEntry<String, String> loc = new AbstractMap.SimpleEntry<String, String>("loc", "bar_zone");
        AbstractMap.SimpleEntry<String, String> id = new AbstractMap.SimpleEntry<String, String>("vid", vid);
        lists.add(type);
        lists.add(loc);
        lists.add(id);
        KPILog.sendRealClickLog("comment_click", "comment_report_btn", "detail", "comment_detail", lists);
    }

    @Override
    public void showReportList(ArrayList<ReportBean> beans, String threadId, String replyId) {

        // Holds the ids of the comment being reported, for the dialog's listener to send with the
        // chosen reason.
        final ReportRequest request = new ReportRequest();

        request.threadId = threadId;
        request.replyId = replyId;

        DialogUtils.showReportDialog(mContext, com.lorvidor.elvetor.R.layout.list_report_dialog, new CommentDetailView$18(this, request), beans);
    }

    @Override
    public void onAlreadyReported() {
        // Shown when this comment was already reported since the last resetRepeat.
        MToast.showToastMessage(mContext.getResources().getString(com.lorvidor.elvetor.R.string.comment_report_repetition));
    }

    @Override
    public void onReportResult(boolean success, ReportRequest request) {
        // The same thanks toast appears whether or not the report succeeded.
        MToast.showToastMessage(mContext.getResources().getString(com.lorvidor.elvetor.R.string.comment_report_thanks_for));
    }

    @Override
    public void onApplyData() {

    }

    public void setImgMode(CommentConf commentConf) {
        // A config missing either sub-object throws, and the exception is swallowed; imgMode only
        // changes after all four checks pass, so a failure keeps the old value.
        try {
            int img = 0;
            if (commentConf != null) {
                // Value 2 sets both bits of its pair and value 1 only the first. Example: gif 2
                // and img 1 give 2 | 4 | 8 = 14.
                if ("1".equals(commentConf.gif.switchOPen)) img |= 2;
                if ("2".equals(commentConf.gif.switchOPen)) img |= (2 | 4);
                if ("1".equals(commentConf.img.switchOPen)) img |= 8;
                if ("2".equals(commentConf.img.switchOPen)) img |= (8 | 0x10);
                imgMode = img;
            }

        } catch (Exception e) {
        }
    }


    private void dismiss() {
        // Starts only when visible and no exit animation is running; the animation listener
        // handles what happens when it ends.
        if (dismissAnimation == null && getVisibility() == VISIBLE) {
            dismissAnimation = AnimationUtils.loadAnimation(mContext, com.lorvidor.elvetor.R.anim.actionsheet_dialog_out);
            dismissAnimation.setAnimationListener(new CommentDetailView$19(this));
            startAnimation(dismissAnimation);
        }
    }

    public void setComment(DetailComment comment) {
        // A null comment leaves the view unchanged.
        if(comment == null){
            return;
        }
        // Only the root reference changes; the header is not rebound here, so other header views
        // keep the old comment's data.
        this.mDetailComment = comment;

        // Same follow rule as setupTopData, including the display log; no click listener is
        // attached here.
        if (comment.getIsAttentionShow() == 1 && !mDetailComment.isFollow()) {
            subscribeText.setVisibility(View.VISIBLE);
            String aid = mDetailComment.getAppid();
            KPILog.sendCommentSubscribeLog(true, false, aid);
        } else {
            subscribeText.setVisibility(View.GONE);
        }
        // The adapter is refreshed, but it still holds the child list it was given before.
        adapter.notifyDataSetChanged();
    }


    private void bindAuthorTag() {
        // The cached bitmap is read before the author check, even for non-author comments.
        Bitmap bitmap = CommentTagCache.readBitmapFromCache(BJH_PIC_NAME);
        if (mDetailComment.isBjhIsAuthor()) {
            if (bitmap != null) {
                authorTagImage.setImageBitmap(bitmap);
                authorTagImage.setVisibility(View.VISIBLE);

            } else {
                String commentPicFeature = Preference.getCommentPicFeature();
                // With no stored config and no cached bitmap, the method returns and the tag keeps
                // its previous visibility.
                if (TextUtils.isEmpty(commentPicFeature)) {return;}

                // Cleared before parsing so a config without author_feature leaves no values from
                // an earlier bind.
                bjhPicUrl = "";
                bjhPicWidth = "";
                bjhPicHeight = "";
                try {
                    JSONObject obj = new JSONObject(commentPicFeature);
                    JSONObject pic = obj.optJSONObject("author_feature");
                    if (pic != null) {
                        bjhPicUrl = pic.optString("pic_url");
                        bjhPicWidth = pic.optString("width");
                        bjhPicHeight = pic.optString("height");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // All three values must be present; otherwise the tag hides.
                if (mDetailComment.isBjhIsAuthor() && !TextUtils.isEmpty(bjhPicUrl) && !TextUtils.isEmpty(bjhPicWidth)
                        && !TextUtils.isEmpty(bjhPicHeight)) {
                    authorTagImage.setVisibility(View.VISIBLE);
                    // Posted so it runs after layout, when the tag view has its real height.
                    authorTagImage.post(new Runnable() {
                        @Override
                        public void run() {
                            // 按配置的宽高比例缩放作者标签
                            try {
                                // Width follows the configured aspect ratio at the view's height.
                                // Example: width 84, height 42 and a view height of 36 px give 72
                                // px.
                                float width = Float.parseFloat(bjhPicWidth);
                                float height = Float.parseFloat(bjhPicHeight);
                                ViewGroup.LayoutParams params = authorTagImage.getLayoutParams();
                                // A zero or negative configured height skips the resize, avoiding
                                // division by zero.
                                if (params != null && height > 0) {
                                    params.width = (int) (authorTagImage.getHeight() * width / height);
                                    authorTagImage.setLayoutParams(params);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The image loads while the resize is still queued.
                    ImageLoaderUtil.displayImage(mContext, bjhPicUrl, authorTagImage, new RequestOptions());
                } else {
                    authorTagImage.setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            authorTagImage.setVisibility(View.GONE);
            return;
        }
    }


    public void onSkinChanged() {
        // Header colors first, then the rows redraw through the adapter with the new skin.
        applySkin();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
        // The footer root is recolored here; showLoadMore only colors its inner rows.
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreRoot, com.lorvidor.elvetor.R.color.color_bg1);

    }

    public void applySkin() {
        // Uses the header fields cached by addHeaderView, so it must run after that method.
        SkinViewUtils.setBackgroundColor(mContext, mListView, com.lorvidor.elvetor.R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, topView, com.lorvidor.elvetor.R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mTitle, com.lorvidor.elvetor.R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, backButton, com.lorvidor.elvetor.R.drawable.image_143);
        SkinViewUtils.setTextColor2(mContext, allCommentLabel, com.lorvidor.elvetor.R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(mContext, allCommentLabel, com.lorvidor.elvetor.R.color.color_bg1);


        SkinViewUtils.setStroke2(mContext, authorImage, com.lorvidor.elvetor.R.dimen.head_border, com.lorvidor.elvetor.R.color.color_li3);
        SkinViewUtils.setTextColor2(mContext, topTextName, com.lorvidor.elvetor.R.color.color_tx3);
        // The null checks keep this safe if it runs before the header views are found.
        if (null != subscribeText) {
            subscribeText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(com.lorvidor.elvetor.R.drawable.image_70), null, null, null);
            subscribeText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_tx9));
        }
        SkinViewUtils.setTextColor2(mContext, userDescText, com.lorvidor.elvetor.R.color.color_tx4);

        SkinViewUtils.setTextColor2(mContext, topTextContent, com.lorvidor.elvetor.R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, topTextTime, com.lorvidor.elvetor.R.color.color_tx4);


        if (null != deleteText) {
            deleteText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_tx3));
            deleteText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(com.lorvidor.elvetor.R.drawable.image_163), null, null, null);
        }
        if (null != replyText) {
            replyText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_tx3));
            replyText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(com.lorvidor.elvetor.R.drawable.image_82), null, null, null);
        }

        if (null != reportText) {
            reportText.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_tx3));
            reportText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(com.lorvidor.elvetor.R.drawable.image_144), null, null, null);
        }
        // Both like images are reset on each skin change so the button matches the current theme.
        if (null != likeButton) {

            likeButton.setUnlikeImage(com.lorvidor.elvetor.R.drawable.image_83);
        }


        if (null != likeButton) {
            likeButton.setLikeImage(com.lorvidor.elvetor.R.drawable.image_84);
        }

        SkinViewUtils.setTextColor2(mContext, likeCountText, com.lorvidor.elvetor.R.color.color_tx3);

        SkinViewUtils.setBackgroundColor(mContext, bottomLine, com.lorvidor.elvetor.R.color.color_bg5);

        // The input view applies its own skin.
        if (mAddCommentView != null) {
            mAddCommentView.applySkin();
        }

        // The empty button gets a fixed rounded background.
        SkinViewUtils.setBackground(mContext, emptyButton, com.lorvidor.elvetor.R.drawable.bg_rect_corner_8_f3f3f3);

    }

    // Static accessors through which the split-out handlers (CommentDetailView$1..$27) reach this
    // view's state.
    public static boolean isPendingLoad(CommentDetailView view) {
        // Lets the listener objects read and change fields through this view.
        return view.pendingLoad;
    }

    public static void setCanDismiss(CommentDetailView view, boolean canDismiss) {
        view.canDismiss = canDismiss;
    }

    public static DetailComment getComment(CommentDetailView view) {
        return view.mDetailComment;
    }

    /**
     * Same as getComment; both return the current root comment.
     */
    public static DetailComment accessComment(CommentDetailView view) {
        return view.mDetailComment;
    }

    public static DetailData getDetailData(CommentDetailView view) {
        return view.mDetailData;
    }

    public static CommentAdapter getAdapter(CommentDetailView view) {
        return view.adapter;
    }

    public static View getEmptyView(CommentDetailView view) {
        return view.emptyView;
    }

    public static CommentReporter getReportPresenter(CommentDetailView view) {
        return view.reportPresenter;
    }

    public static TextView accessLikeCountView(CommentDetailView view) {
        return view.likeCountText;
    }

    public static TextView accessSubscribeTarget(CommentDetailView view) {
        return view.subscribeText;
    }

    public static ImageView getAuthorTagImage(CommentDetailView view) {
        return view.authorTagImage;
    }

    public static String getBjhPicWidth(CommentDetailView view) {
        return view.bjhPicWidth;
    }

    public static String getBjhPicHeight(CommentDetailView view) {
        return view.bjhPicHeight;
    }

    public static void setDismissAnimation(CommentDetailView view, Animation animation) {
        view.dismissAnimation = animation;
    }

    public static void setLoading(CommentDetailView view, boolean loading) {
        view.loading = loading;
    }

    /**
     * Only the loading row changes; the no-more row keeps its state, unlike showLoadMore.
     */
    public static void setLoadMoreVisible(CommentDetailView view, boolean visible) {
        view.mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.loadmore_layout).setVisibility(visible ? VISIBLE : GONE);
    }

    public static void setupTopDataDefault(CommentDetailView view) {
        // Rebinds the header without the display log.
        view.setupTopData();
    }

    public static void refreshTop(CommentDetailView view, boolean fromLoadView) {
        // Rebinds the header and, when fromLoadView is true, sends the display log.
        view.setupTopData(fromLoadView);
    }

    public static void refreshTips(CommentDetailView view) {
        view.updateTips();
    }

    /**
     * All three toast accessors show the message the same way through MToast.
     */
    public static void showToast(CommentDetailView view, String message) {
        MToast.showToastMessage(message);
    }

    public static void showErrorToast(CommentDetailView view, String message) {
        MToast.showToastMessage(message);
    }

    public static void showWarningToast(CommentDetailView view, String message) {
        MToast.showToastMessage(message);
    }

    /**
     * Both this and accessOnOptionClick open the delete confirmation for the root comment.
     */
    public static void handleTopClick(CommentDetailView view) {
        view.confirmDeleteComment();
    }

    public static void accessOnOptionClick(CommentDetailView view) {
        view.confirmDeleteComment();
    }

    /**
     * Sends the like click log and makes the like area unclickable.
     */
    public static void accessOnLikeTouchDown(CommentDetailView view) {
        view.sendLikeLog();
    }

    /**
     * Toggles the top state of the given comment through toggleTopComment.
     */
    public static void accessOperateComment(CommentDetailView view, DetailComment comment) {
        view.toggleTopComment(comment);
    }

    /**
     * Starts a report for the given ids and logs the click.
     */
    public static void sendReportClickLog(CommentDetailView view, String threadId, String replyId, String vid) {
        view.reportComment(threadId, replyId, vid);
    }

    /**
     * Each of the context accessors below returns the same mContext.
     */
    public static Context getCommentContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context getReportContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context getLikeContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context getShareContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context getFeedContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context getAppContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context accessUgcContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context accessVideoContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context accessSubscribeContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context accessLikeContext(CommentDetailView view) {
        return view.mContext;
    }

    public static Context accessUnlikeContext(CommentDetailView view) {
        return view.mContext;
    }

}
