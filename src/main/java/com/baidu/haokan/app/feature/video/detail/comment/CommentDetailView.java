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
import com.baidu.haokan.app.feature.comment.base.helper.operation.CommentOperationListener;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.detail.ImageList;
import com.baidu.haokan.app.feature.detail.comment.CommentVoter;
import com.baidu.haokan.app.feature.detail.comment.LikeCountHelper;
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
import com.baidu.haokan.http.pool.BDHttpCallBack;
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

public class CommentDetailView extends MRelativeLayout<Void> implements ReportView {
    public String urlKey;


    public int imgMode = 0;
    public int mLastPn = 1;
    public int mVisibleLast = 0;
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public int mTotalCount = 0;
    public DetailComment mDetailComment = new DetailComment();
    public boolean loading = false;
    public boolean pendingLoad = false;
    public String mReplyId;
    public ListView mListView;
    public View mLoadMoreRoot;
    public View mLoadMoreView;
    public CommentAdapter adapter;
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


    public float mLastY;
    public float touchSlop;

    public RelativeLayout contentImageLayout;
    public ImageView contentImage;
    public TextView contentImageTag;
    public TextView topInfoTitle;
    public TextView subscribeText;
    public LikeButton likeButton;
    public Button emptyButton;
    public ImageView authorTagImage;
    private static final String BJH_PIC_NAME = "comment_author_tag.png";
    public String bjhPicUrl = null;
    public String bjhPicWidth = null;
    public String bjhPicHeight = null;

    /**
     * Holds the view weakly, so queued messages do not keep a detached view alive. what 1 means
     * more pages may follow: it sets pendingLoad and shows the loading footer. what 2 means paging
     * is finished: it clears pendingLoad and shows the no-more footer.
     */
    protected static class WeakViewHandler extends Handler {
        public WeakReference<CommentDetailView> viewRef;

        public WeakViewHandler(CommentDetailView view) {
            viewRef = new WeakReference<>(view);
        }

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

    public WeakViewHandler handler = new WeakViewHandler(this);

    public CommentDetailView(Context context) {
        super(context);
        setClickable(true);
    }

    public CommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean canDismiss = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a downward drag wider than touchSlop is intercepted, and only while canDismiss says
        // the list sits at its top. Then the gesture becomes a dismiss instead of a list scroll.
        // Upward moves are never intercepted. mLastY moves only on ACTION_DOWN and when a dismiss
        // starts.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastY;
                if (deltaY < 0) {
                    return false;
                } else if (deltaY > 0 && Math.abs(deltaY) > touchSlop && canDismiss) {
                    mLastY = event.getY();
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
        reportPresenter = new CommentReporter(context,this, false);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        setBackgroundColor(getResources().getColor(R.color.white));
        mLoadMoreView = LayoutInflater.from(mContext).inflate(com.lorvidor.elvetor.R.layout.comment_loadmore, null);
        mLoadMoreRoot = mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.ll_loadmore_root);

        // The footer has to be added here, before the adapter is set in loadComment.
        mListView.addFooterView(mLoadMoreView);

        addHeaderView();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int state) {
                scrollState = state;
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter != null && mVisibleLast == adapter.getCount() && pendingLoad && NetworkMonitor.getInstance().isNetworkAvailable()) {
                        getNetData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisible, int visibleCount, int totalCount) {
                // These positions count ListView rows, which include the header added in
                // addHeaderView and the load-more footer. adapter.getCount() is the adapter's own
                // count.
                mVisibleLast = firstVisible + visibleCount;
                // 列表在顶部时才允许下滑关闭
                canDismiss = firstVisible == 0;

                // Paging can start from here or from onScrollStateChanged; both require
                // pendingLoad and an idle list. Offline, this path only shows a toast.
                if (adapter != null && mVisibleLast == adapter.getCount() && pendingLoad && scrollState == SCROLL_STATE_IDLE) {
                    if (NetworkMonitor.getInstance().isNetworkAvailable())
                        getNetData(false);
                    else
                        MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_not_available);
                }
            }
        });

        applySkin();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CommentDetailActivity)mContext).doBack(true);
            }
        });

        mAddCommentView.setOnAddCommentCallback(new AddDetailCommentView.OnAddCommentCallback() {
            @Override
            public void onAddComment() {
                if (adapter != null) {
                    adapter.resetIsReply();
                }
            }
        });

        mAddCommentView.setAddCommentTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the input bar targets the main comment again, so any reply id chosen
                // from a child reply is cleared.
                mReplyId = "";

                // 点击回复评论但是还是主评论的时候 清空评论id 点击回复子评论时 要重新设置
                mAddCommentView.setReplyInfo("", mDetailComment.getUserName());
                mAddCommentView.setNoDialog(false);
                mAddCommentView.setHintEdit("说点什么吧~ ");

                adapter.resetIsReply();

                // 增加数据埋点，点击"说点什么吧~ "
                List<AbstractMap.SimpleEntry<String, String>> arrayList = new ArrayList<>();
                arrayList.add(new AbstractMap.SimpleEntry("videotype", "video"));
                arrayList.add(new AbstractMap.SimpleEntry("name", "说点什么吧"));
                arrayList.add(new AbstractMap.SimpleEntry("loc", "bar_zone"));
                KPILog.sendCommonClickLog("detail", "comment_comment", arrayList);
            }
        });

        mErrorView.setActionCallback(new BlankView.ActionCallback() {

            @Override
            public void onAction() {
                // Retry reloads from page 1.
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                getNetData(true, true);
            }
        });
    }


    public void showAddCommentView(DetailData detailData, DetailComment parentComment, String userName) {
        // Does nothing until loadComment has created mDetailData, even though detailData is passed
        // in.
        if (mDetailData != null) {
            mAddCommentView.setHintEdit("回复" + userName);
            mAddCommentView.setReply(userName);
            mAddCommentView.setDetailData(detailData, "videoland");
            mAddCommentView.setParentComment(parentComment);
            mAddCommentView.showInput(true);
            mAddCommentView.setImgMode(imgMode);
        }
    }

    /**
     * Rebinds the list and header from mDetailComment after an operation changed it.
     */
    public void updateView() {
        adapter.setCommentList(mDetailComment.getChildCommentList());
        adapter.notifyDataSetChanged();
        setupTopData();
        updateTips();
    }


    /**
     * Header inflated from the with-image layout; the original-article line starts hidden.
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
        bottomLine = (View) topView.findViewById(com.lorvidor.elvetor.R.id.bottom_line);
        emptyButton = (Button) topView.findViewById(com.lorvidor.elvetor.R.id.comment_empty_button);
        mListView.addHeaderView(topView);
    }


    /**
     * When the list is empty, the error view is shown only while offline. mEmptyView is left as it
     * was in that case.
     */
    private void updateTips() {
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
        // Calls made while a request is in flight are ignored entirely, including the new urlKey
        // and comment.
        if (!loading) {
            if (reportPresenter != null) {
                reportPresenter.resetRepeat();
            }
            this.urlKey = urlKey;
            // mReplyId must be set before getNetData, because the request and the reply info both
            // use it.
            this.mReplyId = detailComment.getReplyId();
            this.mDetailComment = detailComment;
            this.mVid = vid;
            // Type 10011 is posted when the key or reply id is empty. Loading still continues
            // afterwards.
            if ((TextUtils.isEmpty(this.urlKey)) || (TextUtils.isEmpty(this.mReplyId)) || (this.mDetailComment == null)) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10011));
            }
            mDetailData = new DetailData();
            mDetailData.entry = entry;
            mDetailData.setUrl_key(this.urlKey);
            mDetailData.setVid(vid);
            // The adapter is created once and reused. Later calls only hand it the new data.
            if (adapter == null) {
                adapter = new CommentAdapter(mContext, this, mDetailComment.getChildCommentList());
                mListView.setAdapter(adapter);
            }

            adapter.setDetailData(mDetailData);
            adapter.setDetailComment(mDetailComment);


            getNetData(true, true);

            mAddCommentView.setReplyInfo(mReplyId, detailComment.getUserName());
        }
    }


    public void getNetData(boolean first) {
        getNetData(false, first);
    }

    /**
     * force is passed on to setupTopData, which uses it only to send the display log. first resets
     * paging: page 1, cleared reply list, loading view shown. Offline, nothing is requested,
     * loading stays false, and the footer and tips switch to their offline state.
     */
    public void getNetData(final boolean force, boolean first) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showLoadMore(false);
            updateTips();
            return;
        }

        if (first) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        showLoadMore(true);

        loading = true;

        if (first) {
            mLastPn = 1;

            mDetailComment.getChildCommentList().clear();
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        String url = ApiConstant.getApiBase("comment/v1/list");
        // Each request asks for page mLastPn with 10 replies and up to 5 child replies each. After
        // pages 1 and 2 succeed, mLastPn is 3.
        String data = "method=get&url_key=" + UrlUtils.encodeUrl(urlKey) + "&reply_id=" + mReplyId + "&pn=" + mLastPn +
                "&rn=" + 10 + "&child_rn=" + 5 + "&vid=" + mVid;

        HttpPoolManager.get(url, ApiParams.build("data", data), new BDHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonListData<DetailComment> list;
                list = DetailComment.explainListData(result, urlKey, mReplyId);
                // An empty or unparsable page ends paging: pendingLoad is cleared and message 2 is
                // queued. The no-more footer is forced only once mTotalCount shows earlier pages
                // arrived.
                if (list == null || list.Data == null || list.Data.size() == 0) {
                    pendingLoad = false;
                    handler.obtainMessage(2).sendToTarget();
                    CommentDetailView.this.mErrorView.setVisibility(View.GONE);
                    loading = false;
                    mLoadingView.setVisibility(View.GONE);
                    if (mTotalCount != 0) {
                        mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.loadmore_layout).setVisibility(GONE);
                        mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.nomore_layout).setVisibility(VISIBLE);
                    }
                } else {
                    // Page numbers advance only on a non-empty page, so an empty response does not
                    // skip a page.
                    mTotalCount += list.Data.size();
                    mDetailComment.getChildCommentList().addAll(list.Data);
                    mLastPn++;
                    mErrorView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    loading = false;
                    // The header and list are refreshed only if the network is still up. Message 1
                    // re-arms paging for the next scroll to the end.
                    if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                        setupTopData(force);
                        if (adapter != null) {
                            adapter.setCommentList(mDetailComment.getChildCommentList());
                            adapter.notifyDataSetChanged();
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }

                    updateTips();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                loading = false;
                mLoadingView.setVisibility(View.GONE);
                pendingLoad = false;
                MToast.showToastMessage(com.lorvidor.elvetor.R.string.share_error);
            }
        });

    }


    private void setupTopData() {
        setupTopData(false);
    }

    private void setupTopData(boolean fromLoadView) {
        //做空白区容错，添加默认事件
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ArrayList<DetailComment> listComment = mDetailComment.getChildCommentList();
        if (listComment != null && mDetailComment.getChildCommentList().size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);


        topTextName.setText(mDetailComment.getUserName());
        topTextName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                if (mDetailComment.isBjhIsAuthor()) {
                    ((CommentDetailActivity)mContext).goToAuthorHome(mDetailComment.getPortrait(), "H5Comment");
                }
            }
        });
        authorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDetailComment.isBjhIsAuthor()) {
                    ((CommentDetailActivity)mContext).goToAuthorHome(mDetailComment.getPortrait(), "H5Comment");
                }
            }
        });
        bindAuthorTag();
        topTextTime.setText(mDetailComment.getCreateTimeText());

        bindContent();

        CommentActions.showCommentMenu(mContext, mDetailComment, reportPresenter.hasReportContent(), topTextContent, new CommentOperationListener() {
            @Override
            public void onReplyOperation() {

            }

            @Override
            public void onDeleteOperation(int position) {
                confirmDeleteComment();
            }

            @Override
            public void onTopOperation() {

            }


            @Override
            public void onResult(CommentOperationEntity commentOperationEntity) {
                onCommentOperation(commentOperationEntity);
            }
        });

        // Liked if either the local voter record or the server's is_uped says so.
        if (CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId()) || mDetailComment.isUped()) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }

        likeButton.setPrefixForPraiseId(mDetailComment.getReplyId() + "praise");
        likeButton.setPraiseSource(mDetailComment.getExt().getPraiseSource());

        LikeCountHelper.setLikeCountText(likeCountText, mDetailComment.getLikeCount());

        likeButton.setOnLikeListener(new LikeListener() {

            @Override
            public void unLiked(LikeButton likeButton) {
                // Offline, an unlike is undone by restoring the liked state, and nothing is sent.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    if (!likeButton.isLiked()) {
                        likeButton.setLiked(true);
                    }
                    return;
                }

                if (CommentVoter.getInstance().disLike(mContext, likeButton, mDetailComment)) {
                    sendLikeLog();
                    // The count is decremented only when above zero, so it never shows a negative
                    // number.
                    if (mDetailComment.getLikeCount() > 0) {
                        mDetailComment.setLikeCount(mDetailComment.getLikeCount() - 1);
                        likeCountText.setText("" + mDetailComment.getLikeCount());
                    }
                } else {
                    // If the voter refuses, the button is reverted so it matches the stored state.
                    likeButton.setLiked(true);

                }
            }

            @Override
            public void Liked(LikeButton likeButton) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    if (!likeButton.isLiked()) {
                        likeButton.setLiked(false);
                    }
                    return;
                }
                if (CommentVoter.getInstance().like(mContext, likeButton, mDetailComment)) {
                    sendLikeLog();
                    mDetailComment.setLikeCount(mDetailComment.getLikeCount() + 1);
                    likeCountText.setText("" + mDetailComment.getLikeCount());

                } else {
                    likeButton.setLiked(false);
                }
            }
        });

        //在touch事件中对点赞图标做额外处理
        ((LikeLinearLayout) likeLayout).setOnLikeToucheEventListener(new LikeLinearLayout.LikeToucheEventListener() {
            @Override
            public void onDowm(float x, float y) {
                // A touch within 100 of the icon's start point on both axes clears the flag.
                // Touches elsewhere set it, and onUp always sets it again.
                if (x > likeButton.getStartX() - 100 && x < likeButton.getStartX() + 100 && y > likeButton.getStartY() - 100 && y < likeButton.getStartY() + 100) {
                    likeButton.setOnFlag(false);
                } else {
                    likeButton.setOnFlag(true);
                }
            }

            @Override
            public void onUp() {
                likeButton.setOnFlag(true);
            }
        });

        replyText.setVisibility(View.GONE);


        int reportShow = mDetailComment.isAuthor() ? View.GONE : (reportPresenter.hasReportContent() ? View.VISIBLE : View.GONE);
        reportText.setVisibility(reportShow);

        // A source author gets the more menu. Other viewers get report when they are not the
        // comment's author and report content exists; otherwise they get delete.
        if (mDetailComment.getExt().isSourceAuthor()) {
            moreImage.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            showMoreMenu(mDetailComment);
        } else {
            moreImage.setVisibility(View.GONE);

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
                deleteText.setVisibility(View.VISIBLE);
                deleteText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete is only offered to the confirm dialog while online.
                        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                            confirmDeleteComment();
                        }


                    }
                });
            }
        }


        Spanned showTextjb = Html.fromHtml("<font color=\"#333333\">原文: </font>"+mDetailComment.getThreadTitle());
        topInfoTitle.setText(showTextjb);
        topInfoTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到原文
                ((CommentDetailActivity)mContext).goArticleLand(true);
            }
        });


        //设置头像
        if (!TextUtils.isEmpty(mDetailComment.getUserPic())) {
            authorImage.setImageData(mDetailComment.getUserPic(), mDetailComment.getVip());
        }

        if (mAddCommentView != null) {
            mAddCommentView.setReply(mDetailComment.getUserName());
            mAddCommentView.setHintEdit("回复" + mDetailComment.getUserName() + "：");
        }

        // The display log is sent only for refreshes coming from a network load with force set.
        if (fromLoadView) {
            //数据埋点
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
            AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", "video");
            list.add(videotype);
            KPILog.sendCommonPackLog("display", "comment_zone", "detail", "comment_detail", list);
        }
        // The follow button is shown only when the server asks for it and the user does not
        // already follow. Each time it is shown, a subscribe display log is sent.
        if (mDetailComment.getIsAttentionShow() == 1 && !mDetailComment.isFollow()) {
            subscribeText.setVisibility(View.VISIBLE);
            subscribeText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((CommentDetailActivity)mContext).subscribe();
                }
            });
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

        authorLikedImage.setVisibility(mDetailComment.isAuthorUped() ? View.VISIBLE : View.GONE);


    }

    private void showMoreMenu(final DetailComment comment) {

        List<String> items = AuthorFavorHelper.buildFavorOptions(comment);

        new AuthorOperatorWindow.Builder(mContext)
                .setFullScreen(false)
                .setBackgroundColorRes(com.lorvidor.elvetor.R.color.color_bg12)
                .build()
                .show(moreImage, items, new AuthorOperatorWindow.AuthorOperatorListener() {
                    @Override
                    public void onclick(View view, int index, String op) {
                        toggleTopComment(comment);
                    }
                });
    }

    private void toggleTopComment(DetailComment comment) {

        // topType is the favor TYPE only when the cache already holds this thread and this comment
        // is the favored one; the request then cancels it. Otherwise DEFAULT_TYPE is sent. That is
        // logged as "replace_top" if another comment of the thread is cached, else "top".
        int topType = CommentFavorCache.containsKey(comment.getThreadId()) ? (comment.isAuthorFavor() ? CommentStats.AuthorFavorApi.type : CommentStats.AuthorFavorApi.defaultType) : CommentStats.AuthorFavorApi.defaultType;
        String action = topType == CommentStats.AuthorFavorApi.defaultType ? (CommentFavorCache.containsKey(comment.getThreadId()) ? "replace_top" : "top") : "cancel_top";
        CommentActionLog.logTopClick(comment.getVid(), action);

        CommentFavorCache.requestFavor(comment,
                topType,
                new CommentFavorCache.OnFavorListener() {
                    @Override
                    public void onResult(boolean success) {
                        // The activity refreshes only after a successful request.
                        if (!success) {return;}
                        ((CommentDetailActivity)mContext).refreshAfterOperation();
                    }
                });

    }


    public void bindContent() {
        topTextContent.setSingleLine(false);
        topTextContent.setEllipsize(null);


        SpannableString spanable = EmotionParser.getInstance().parseEmotion(getContext(), mDetailComment.getContent(), topTextContent);
        SpannableStringBuilder spanContent = new SpannableStringBuilder();
        spanContent.append(spanable);

        spanContent = CommentTextRenderer.addAuthorFavorIcon(spanContent, mDetailComment);

        if (!TextUtils.isEmpty(spanable)) {
            topTextContent.setVisibility(View.VISIBLE);
            topTextContent.setText(spanable);
        } else {
            topTextContent.setVisibility(View.GONE);
        }
        topTextContent.applyTextSize();


        // Available text width is the screen width minus 12 + 34 + 9 + 12 = 67 dp of fixed
        // spacing. At density 2 on a 720 px screen this is 720 - 134 = 586 px.
        int textWidth = ScreenManager.get().getScreenWidth() - DisplayUtils.dip2pix(mContext, 12) - DisplayUtils.dip2pix(mContext, 34) - DisplayUtils.dip2pix(mContext, 9) - DisplayUtils.dip2pix(mContext, 12);
        CommentTextRenderer.addLongCommentIcon(topTextContent, mDetailComment, textWidth, spanContent);
        //把图片加上
        CommentTextHelper.bindCommentImage(mContext, mDetailComment, contentImageLayout, contentImage, contentImageTag, true);

    }

    public void onCommentOperation(CommentOperationEntity entity) {
        CommentActions.handleOperation(mContext, mDetailComment, adapter.getAllData(), entity, new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /**
     * -1 is passed as the status to restore if the user confirms while offline.
     */
    private void confirmDeleteComment() {
        showDeleteConfirm(-1, mDetailComment, new OnCommentDeleteListener() {
            @Override
            public void onDelete() {
                ((CommentDetailActivity)mContext).confirmDelete();
            }
        });
    }


    private void sendLikeLog() {
        likeLayout.setClickable(false);

        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(5);

        AbstractMap.SimpleEntry<String, String> enty = new AbstractMap.SimpleEntry<String, String>("entry", mDetailData.entry);
        list.add(enty);
        AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", mDetailComment.getVideoType());
        list.add(videotype);
        AbstractMap.SimpleEntry<String, String> vid = new AbstractMap.SimpleEntry<String, String>("vid", mDetailData.getVid());
        list.add(vid);
        AbstractMap.SimpleEntry<String, String> name = new AbstractMap.SimpleEntry<String, String>("name", "点赞");
        list.add(name);
        AbstractMap.SimpleEntry<String, String> isMe = new AbstractMap.SimpleEntry<String, String>("loc", "bar_zone");

        list.add(isMe);
        KPILog.sendRealClickLog("comment_click", "comment_like", mDetailComment.getTab(), "", list);
    }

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
        // With no replies, both footer states are hidden whatever hasMore says.
        if (mDetailComment.getChildCommentList().size() <= 0) {
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.loadmore_layout).setVisibility(GONE);
            mLoadMoreView.findViewById(com.lorvidor.elvetor.R.id.nomore_layout).setVisibility(GONE);
        }
    }


    public void showDeleteConfirm(final int preState, final DetailComment comment, final OnCommentDeleteListener onCommentDeleteListener) {
        if (comment != null && onCommentDeleteListener != null) {
            CustomDialog dialog = DialogUtils.showConfirmDialog(mContext, mContext.getString(com.lorvidor.elvetor.R.string.del_comment),
                    "", mContext.getString(com.lorvidor.elvetor.R.string.more_delete_text), mContext.getString(com.baidu.spswitch.R.string.cancel)
                    , new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Offline, the comment's status is put back to preState and the delete
                            // listener is not called.
                            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                                comment.setStatus(preState);
                                MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_not_available);
                                return;
                            }

                            onCommentDeleteListener.onDelete();

                        }
                    });
            if (dialog != null) {
                final CustomDialog customDialog = dialog;
                // Styling waits for the dialog's first layout. The listener removes itself, so the
                // gravity and color are applied once.
                dialog.dialog.getWindow().getDecorView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        customDialog.dialog.getWindow().getDecorView().removeOnLayoutChangeListener(this);
                        customDialog.txtRemind.setGravity(Gravity.LEFT);
                        customDialog.txtConfirm.setTextColor(view.getResources().getColor(com.lorvidor.elvetor.R.color.color_tx11));
                    }
                });
            }
        }

    }

    /**
     * Deletes a reply of this comment after the user confirms: the delete request is sent and the
     * callback gets the row's position (the list adapter removes the row).
     */
    public void deleteComment(final int position, final DetailComment comment, final CommentActionCallback callback) {
        if (comment == null || callback == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, mContext.getString(com.lorvidor.elvetor.R.string.del_comment), "",
                mContext.getString(com.lorvidor.elvetor.R.string.more_delete_text), mContext.getString(com.baidu.spswitch.R.string.cancel),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_not_available);
                            return;
                        }
                        String data = "method=get&thread_id=" + comment.getThreadId() + "&reply_id=" + comment.getReplyId();
                        HttpPoolManager.get(ApiConstant.getApiBase("comment/v1/delete"), ApiParams.build("data", data), (com.baidu.haokan.net.api.JsonListener) null);
                        MToast.showToastMessage(mContext.getString(com.lorvidor.elvetor.R.string.del_comment_sccuess));
                        callback.onSuccess(position);
                    }
                });
    }

    // 隐藏详情页添加评论view
    public void hideAddCommentView() {
        if (mAddCommentView != null) {
            mAddCommentView.showInput(false);
        }
    }


    /**
     * userOnly adds name and avatar. withAuthorOnly adds author fields and fixes isMe to 0 and the
     * praise source. The remaining fields are always read. Missing string keys read as "" and
     * missing numbers as 0.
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
        // is_uped is compared as the string "1", unlike author_uped, which is read as an int.
        comment.setUped(json.optString("is_uped").equals("1") ? true : false);
        // Delete is allowed only for a logged-in user on a comment flagged is_author.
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
        // Rich content and images are set only when present, so an absent key keeps the comment's
        // previous value.
        if (richs != null) {
            Type futureType = new TypeToken<List<ContentRich>>() {
            }.getType();
            List<ContentRich> contentRichs = GsonUtil.fromJson(richs.toString(), futureType);
            comment.setContentRichs(contentRichs);
        }
        final JSONObject imageList = json.optJSONObject("image_list");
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

    public CommentReporter reportPresenter;

    private void reportComment(String threadId, String replyId, String vid) {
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

        final ReportRequest request = new ReportRequest();

        request.threadId = threadId;
        request.replyId = replyId;

        DialogUtils.showReportDialog(mContext, com.lorvidor.elvetor.R.layout.list_report_dialog, new CommentDetailActivity.ReportListDialogInterface(request), beans);
    }

    @Override
    public void onAlreadyReported() {
        MToast.showToastMessage(mContext.getResources().getString(com.lorvidor.elvetor.R.string.comment_report_repetition));
    }

    @Override
    public void onReportResult(boolean success, ReportRequest request) {
        MToast.showToastMessage(mContext.getResources().getString(com.lorvidor.elvetor.R.string.comment_report_thanks_for));
    }

    @Override
    public void onApplyData() {

    }

    /**
     * Builds imgMode as bit flags. gif "1" sets 2, gif "2" sets 2|4. img "1" sets 8, img "2" sets
     * 8|16. For example, gif "2" with img "1" gives 6|8 = 14, and both "2" give 30. Any exception,
     * such as a null gif or img member, is swallowed and leaves imgMode unchanged. A null
     * commentConf also leaves it unchanged.
     */
    public void setImgMode(CommentConf commentConf) {
        try {
            int img = 0;
            if (commentConf != null) {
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
        // The null check on dismissAnimation keeps repeated move events from starting a second
        // animation. The view leaves only after the animation ends.
        if (dismissAnimation == null && getVisibility() == VISIBLE) {
            dismissAnimation = AnimationUtils.loadAnimation(mContext, com.lorvidor.elvetor.R.anim.actionsheet_dialog_out);
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    dismissAnimation = null;
                    ((CommentDetailActivity)mContext).doBack(true);
                }
            });
            startAnimation(dismissAnimation);
        }
    }

    /**
     * A null comment is ignored. Only the follow button and the list are refreshed here; the
     * header is rebound by setupTopData.
     */
    public void setComment(DetailComment comment) {
        if(comment == null){
            return;
        }
        this.mDetailComment = comment;

        if (comment.getIsAttentionShow() == 1 && !mDetailComment.isFollow()) {
            subscribeText.setVisibility(View.VISIBLE);
            String aid = mDetailComment.getAppid();
            KPILog.sendCommentSubscribeLog(true, false, aid);
        } else {
            subscribeText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    private void bindAuthorTag() {
        // The cached bitmap wins over the preference config. The tag is shown only for comments
        // with isBjhIsAuthor().
        Bitmap bitmap = CommentTagCache.readBitmapFromCache(BJH_PIC_NAME);
        if (mDetailComment.isBjhIsAuthor()) {
            if (bitmap != null) {
                authorTagImage.setImageBitmap(bitmap);
                authorTagImage.setVisibility(View.VISIBLE);

            } else {
                String commentPicFeature = Preference.getCommentPicFeature();
                // With no config this returns without touching the tag's visibility, so whatever
                // visibility it already had stays.
                if (TextUtils.isEmpty(commentPicFeature)) {return;}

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
                // All three of url, width and height must be non-empty; otherwise the tag is
                // hidden.
                if (mDetailComment.isBjhIsAuthor() && !TextUtils.isEmpty(bjhPicUrl) && !TextUtils.isEmpty(bjhPicWidth)
                        && !TextUtils.isEmpty(bjhPicHeight)) {
                    authorTagImage.setVisibility(View.VISIBLE);
                    // Posted so it runs after layout; before that getHeight() can still be 0,
                    // which would give a width of 0.
                    authorTagImage.post(new Runnable() {
                        @Override
                        public void run() {
                            // 按配置的宽高比例缩放作者标签
                            try {
                                float width = Float.parseFloat(bjhPicWidth);
                                float height = Float.parseFloat(bjhPicHeight);
                                ViewGroup.LayoutParams params = authorTagImage.getLayoutParams();
                                if (params != null && height > 0) {
                                    // Keeps the configured aspect ratio at the laid-out height.
                                    // For example, width "60", height "20" and a view 42 px high
                                    // give 42 * 60 / 20 = 126 px.
                                    params.width = (int) (authorTagImage.getHeight() * width / height);
                                    authorTagImage.setLayoutParams(params);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    });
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


    /**
     * Re-colors this view and the footer root, and has the adapter redraw its rows with the new
     * skin.
     */
    public void onSkinChanged() {
        applySkin();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreRoot, com.lorvidor.elvetor.R.color.color_bg1);

    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mListView, com.lorvidor.elvetor.R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, topView, com.lorvidor.elvetor.R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mTitle, com.lorvidor.elvetor.R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, backButton, com.lorvidor.elvetor.R.drawable.image_143);
        SkinViewUtils.setTextColor2(mContext, allCommentLabel, com.lorvidor.elvetor.R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(mContext, allCommentLabel, com.lorvidor.elvetor.R.color.color_bg1);


        SkinViewUtils.setStroke2(mContext, authorImage, com.lorvidor.elvetor.R.dimen.head_border, com.lorvidor.elvetor.R.color.color_li3);
        SkinViewUtils.setTextColor2(mContext, topTextName, com.lorvidor.elvetor.R.color.color_tx3);
        if (null != subscribeText) {
            subscribeText.setCompoundDrawables(mContext.getResources().getDrawable(com.lorvidor.elvetor.R.drawable.image_70), null, null, null);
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
        if (null != likeButton) {

            likeButton.setUnlikeImage(com.lorvidor.elvetor.R.drawable.image_83);
        }


        if (null != likeButton) {
            likeButton.setLikeImage(com.lorvidor.elvetor.R.drawable.image_84);
        }

        SkinViewUtils.setTextColor2(mContext, likeCountText, com.lorvidor.elvetor.R.color.color_tx3);

        SkinViewUtils.setBackgroundColor(mContext, bottomLine, com.lorvidor.elvetor.R.color.color_bg5);

        if (mAddCommentView != null) {
            mAddCommentView.applySkin();
        }

        SkinViewUtils.setBackground(mContext, emptyButton, com.lorvidor.elvetor.R.drawable.bg_rect_corner_8_f3f3f3);

    }

}
