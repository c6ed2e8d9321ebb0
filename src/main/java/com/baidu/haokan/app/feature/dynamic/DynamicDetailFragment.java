/*
 * Shows a single dynamic post with its comments. A header view for the post sits at position 0 of
 * the comment list inherited from the parent comment fragment, and a toolbar with back, title,
 * author, subscribe and more buttons sits above the list. onAttach reads the entity from the
 * arguments and seeds the comment load parameters, onCreateView nests the parent's comment view
 * into this layout, and onViewCreated wires the listeners. The first comment page comes from a
 * post-detail request whose response is merged into detailEntity and bound to the header and
 * toolbar. Like and comment-count changes update detailEntity and are posted on EventBus.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.CommentListApi;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.comment.feature.dynamic.DynamicCommentAddView;
import com.baidu.haokan.app.feature.comment.feature.dynamic.DynamicCommentFragment;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.dynamic.header.DynamicDetailHeader;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper.SubscribeEvent;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.lorvidor.elvetor.R;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * using DynamicCommentFragment and CommonCommentView
 */
public class DynamicDetailFragment extends DynamicCommentFragment {

    public ImageView mBtnBack;
    public RecyclerView recyclerView;
    public BaseMultipleAdapter<DetailComment> commentAdapter;
    public CommonCommentView commentView;
    public LinearLayoutManager mManager;
    public DynamicCommentAddView commentAddView;

    public View headerContainer;
    public TextView titleText;
    public FrameLayout titleAuthorContainer;
    /**
     * True once the list has scrolled past the header's author block; it decides whether the
     * toolbar shows the title or the author row.
     */
    public boolean headerScrolledPast = false;

    public TextView titleAuthor;
    public SubscribeButton subscribeButton;
    public ImageView moreButton;
    /**
     * Refreshed from the merged entity in handleCommentJson. When true, the subscribe buttons are
     * hidden and the "more" panel uses its simple mode.
     */
    public boolean isMe;

    public LikeManager.LikeCallback likeCallback;
    public String mLogFrom;
    public DynamicDetailHeader detailHeader;
    /**
     * Copied from the entity in onAttach. When it is 1, the first non-reset comment load either
     * scrolls to the comments or opens the input.
     */
    public int localKey = 0;
    public String mTab = "dynamic_detail";//动态详情页的tab
    /**
     * Read from the arguments in onAttach. It can stay null when the arguments or the entry are
     * missing, and several methods return early in that case.
     */
    public DynamicDetailEntity detailEntity;
    public View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The header is built here rather than in onCreateView, so updateHeaderContent can fill it
        // before any view exists.
        detailHeader = new DynamicDetailHeader(activity);
        Bundle arg = getArguments();
        if (arg != null) {
            detailEntity = (DynamicDetailEntity) arg.getSerializable("dynamic_intent_entity");
            if (detailEntity != null) {
                localKey = detailEntity.mLocalKey;
                mPageEntry = detailEntity.mPageEntry;
                mLogFrom = detailEntity.mLogFrom;

                // The same parameters are built again in bindFeedData once the detail response
                // arrives.
                CommentRequestEntity entity = new CommentRequestEntity();
                entity.mThreadId = detailEntity.threadId;
                entity.mFrom = "pictext";
                entity.mAuthorSourceId = detailEntity.mNid;
                entity.mApiBase = ApiConstant.getApiBase("comment/v1/delete");
                entity.mRequestCmd = "comment/v1/delete";
                super.setLoadParam(entity);
                // The tab, an empty content tag and the log source are stamped onto the entity so
                // that later logs and share actions carry them. They are stamped again after each
                // merge.
                detailEntity.vEntity.videoStatisticsEntity.tab = mTab;
                detailEntity.vEntity.contentTag = "";
                detailEntity.vEntity.mFte.logFrom = mLogFrom;
                detailHeader.updateHeaderContent(detailEntity);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page layout is inflated first; the parent's comment view is then placed inside its
        // content container.
        mRootView = inflater.inflate(R.layout.layout_dynamic_detail_fragment, container, false);

        commentView = (CommonCommentView) super.onCreateView(inflater, container, savedInstanceState);
        // If the parent creates no comment view, the bare layout is returned without binding any
        // views.
        if (commentView == null) {
            return mRootView;
        }

        // The empty state is driven by the header instead of the comment view, through
        // setEmptyCommentShow in the load and event callbacks.
        commentView.setAutoSetEmptyViewShow(false);
        recyclerView = commentView.getRootView().getRecyclerView();
        commentAdapter = commentView.getRootView().getAdapter();
        mManager = commentView.getRootView().getLayoutManager();
        commentAddView = getAddCommentView();

        FrameLayout contentContainer = mRootView.findViewById(R.id.dynamic_content);
        contentContainer.addView(commentView);

        bindViews(mRootView);

        return mRootView;
     }

    private void bindViews(View rootView) {
        mBtnBack = rootView.findViewById(R.id.btn_back);
        headerContainer = rootView.findViewById(R.id.dyanmic_header_container);
        titleText = rootView.findViewById(R.id.dynamic_title_text);
        titleAuthorContainer = rootView.findViewById(R.id.dynamic_title_author);
        titleAuthor = rootView.findViewById(R.id.title_author);
        subscribeButton = rootView.findViewById(R.id.title_subscribe);
        moreButton = rootView.findViewById(R.id.btn_more);

        // Both the title and the author name are drawn with fake bold on their paints.
        TextPaint textPaint = titleText.getPaint();
        textPaint.setFakeBoldText(true);

        textPaint = titleAuthor.getPaint();
        textPaint.setFakeBoldText(true);

        applySkin();
    }

    /**
     * Applies the current skin's icons and colors to the toolbar. It runs at bind time and again
     * on every skin change.
     */
    private void applySkin() {
        SkinViewUtils.setImageResource2(mContext, mBtnBack, R.drawable.image_50);
        SkinViewUtils.setBackgroundColor(mContext, headerContainer, R.color.color_bg2);
        SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, titleAuthor, R.color.color_tx2);
        if (subscribeButton != null) {
            subscribeButton.applySkin();
        }
        SkinViewUtils.setImageResource2(mContext, moreButton, R.drawable.image_141);
    }

    @Override
    public void changeSkin(boolean night) {
        super.changeSkin(night);
        applySkin();
        if (commentAdapter != null) {
            // The rows are rebound so that comment items also pick up the new skin.
            commentAdapter.notifyDataSetChanged();
        }
        if (detailHeader != null) {
            detailHeader.applySkin();
            detailHeader.applyHeaderContentSkin();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the toolbar starts in the title state, since headerScrolledPast is
        // still false.
        updateTitleVisibility();
        commentAddView.setShareListener(new DynamicDetailFragment$1(this));

        commentAddView.setCommentCountListener(new DynamicDetailFragment$8(this));

        commentAddView.setLikeListener(new DynamicDetailFragment$9(this));
        mBtnBack.setOnClickListener(new DynamicDetailFragment$10(this));

        moreButton.setOnClickListener(new DynamicDetailFragment$11(this));

        subscribeButton.setOnClickListener(new DynamicDetailFragment$12(this));

        // The post header becomes the first row of the comment list, so comment rows start at
        // position 1.
        commentAdapter.addHeaderView(detailHeader);
        recyclerView.addOnScrollListener(mScrollListener);

        detailHeader.setOnSubscribeClickListener(new DynamicDetailFragment$13(this));
        detailHeader.setOnEmptyViewClickListener(new DynamicDetailFragment$14(this));

        // Both subscribe buttons stay hidden until bindFeedData knows whether the post belongs to
        // the current user.
        subscribeButton.setVisibility(View.GONE);
        detailHeader.setSubscribeVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (detailEntity != null) {
            DynamicDetailLogger.logDetailAccess(mPageEntry, mLogFrom, detailEntity.videoType, detailEntity
                    .vEntity.vid, detailEntity.isForward);
        }
    }

    @Override
    public void loadCommentList(CommentRequestEntity entity, JsonListener listener) {
        // Later pages go through the parent's usual comment request; only the first page uses the
        // post-detail endpoint.
        if (entity.mPn > 1) {
            super.loadCommentList(entity, listener);
            return;
        }

        // The first page's parameters are built for the comment list command, and the post's nid
        // is then passed in a "data" value, for example "&nid=42". The value is empty when there
        // is no entity.
        Map<String, String> params = CommentListApi.buildParams(entity, 0, 1, 3, 10, 5, entity
                .mPn, "", "", "comment/v1/list");
        params.put("data", "&nid=" + (detailEntity == null ? "" : detailEntity.mNid));
        HttpPoolManager.get(ApiConstant.getApiBase("news/detail"), params, new DynamicDetailFragment$15(this, listener));
    }

    @Override
    public boolean handleCommentJson(JSONObject jsonObject, boolean reset) {
        FeedEntity dynamicFeedEntity = null;
        if (jsonObject.has("news/detail")) {
            try {
                JSONObject detailDataJSON = jsonObject.getJSONObject("news/detail");
                if (detailDataJSON != null && detailDataJSON.has("data")) {
                    JSONObject dataJSON = detailDataJSON.getJSONObject("data");
                    String tplName = dataJSON.optString("tplName");

                    String forwardTplName = null;
                    // A forwarded post carries its own template name, and the factory uses it
                    // together with the outer one to choose the entity type.
                    if (dataJSON.optJSONObject("forward_info") != null) {
                        forwardTplName = dataJSON.optJSONObject("forward_info").optString("tplName");
                    }
                    FeedEntity feedEntity = EntityFactory.createEntity(tplName, forwardTplName);
                    feedEntity.initFromJson(dataJSON);
                    // The dislike option is always turned on for the parsed entity.
                    feedEntity.mShowDislike = true;
                    dynamicFeedEntity = feedEntity;
                }
            } catch (JSONException e) {
            }

            if (dynamicFeedEntity != null) {
                // With parsed data but no entity to merge it into, the comment view is set to
                // status 2 and the method returns.
                if (detailEntity == null) {
                    commentView.setStatus(2);
                    return false;
                }
                DynamicDetailEntity.merge(detailEntity, dynamicFeedEntity);
                // Ownership is refreshed from the merged entity, which later decides subscribe
                // visibility and the share panel's mode.
                isMe = detailEntity.isMe;
                detailEntity.vEntity.videoStatisticsEntity.tab = mTab;
                detailEntity.vEntity.contentTag = "";
                detailEntity.vEntity.mFte.logFrom = mLogFrom;
            }
        }

        // Binding runs only when reset is false, and bindFeedData does nothing if the detail could
        // not be parsed.
        if (!reset) {
            bindFeedData(dynamicFeedEntity);
        }

        return false;
    }

    @Override
    public void onCommentListLoaded(CommentListEntity body, CommentConf commentConf, boolean reset) {
        if (detailHeader != null) {
            // The header's empty-comment placeholder shows only when the adapter holds no comment
            // rows.
            if (commentAdapter.getDataCount() > 0) {
                detailHeader.setEmptyCommentShow(View.GONE);
            } else {
                detailHeader.setEmptyCommentShow(View.VISIBLE);
            }
        }

        // When opened with localKey 1, the page jumps to existing comments, or opens the input if
        // there are none.
        if (!reset && localKey == 1) {
            if (commentAdapter.getDataCount() > 0) {
                scrollToCommentList();
            } else {
                showCommentInput();
            }
        }
        notifyDataChanged();
    }

    private void bindFeedData(FeedEntity dynamicFeedEntity) {
        // Needs both the page entity and freshly parsed detail data; otherwise nothing is bound.
        if (detailEntity != null && dynamicFeedEntity != null) {
            CommentRequestEntity entity = new CommentRequestEntity();
            entity.mThreadId = detailEntity.threadId;
            entity.mFrom = "pictext";
            entity.mAuthorSourceId = detailEntity.mNid;
            entity.mApiBase = ApiConstant.getApiBase("comment/v1/delete");
            entity.mRequestCmd = "comment/v1/delete";
            super.setLoadParam(entity);
            // Comment actions are then tagged with the log source, vid, appid and video type of
            // the merged post.
            super.setCommentParams(mLogFrom, detailEntity.vEntity.vid, detailEntity.vEntity.appid, detailEntity.videoType);

            // The views exist only after onCreateView, so the header and toolbar are left
            // untouched before that.
            if ((detailHeader != null) && (titleAuthor != null) && (subscribeButton != null)) {
                detailHeader.bindData(detailEntity, dynamicFeedEntity);
                titleAuthor.setText(detailEntity.vEntity.author);
                subscribeButton.setChecked(detailEntity.isSubscribe);
                refreshLikeView();
                // A user's own post hides both subscribe buttons, and any other post shows them.
                if (isMe) {
                    subscribeButton.setVisibility(View.GONE);
                    detailHeader.setSubscribeVisibility(View.GONE);
                } else {
                    subscribeButton.setVisibility(View.VISIBLE);
                    detailHeader.setSubscribeVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Sends a subscribe request built from the post's author fields and the inverted current
     * subscribe flag. The result is logged by DynamicDetailFragment$2.
     */
    private void toggleSubscribe() {
        AppVideoEntity entity = new AppVideoEntity();
        entity.autoPlay = !detailEntity.isSubscribe;
        entity.looping = true;
        entity.appId = detailEntity.vEntity.appid;
        entity.playUrl = detailEntity.vEntity.author_icon;
        entity.authorName = detailEntity.vEntity.author;
        entity.duration = detailEntity.vEntity.vTag;
        entity.muted = true;
        SubscribeModel.subscribe(mContext, entity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new DynamicDetailFragment$2(this));
    }

    private void showMoreShare() {
        if (detailEntity == null) {
            return;
        }
        // The popup reads the entity's own subscribe flag, so it is synced from the page state
        // before showing.
        detailEntity.vEntity.isSubcribe = detailEntity.isSubscribe;
        // A user's own post uses the simple mode, and any other post uses the plain mode.
        int mode  = ShareMorePopupView.MODE_WORKS_PLAIN;
        if (isMe) {
            mode = ShareMorePopupView.MODE_WORKS_SIMPLE;
        }
        // Anchored at the page root, with channel picks logged as "more_zone" and actions such as
        // report handled by DynamicDetailFragment$4.
        ShareManager.showWithNoClickLog(mContext, mRootView, detailEntity.vEntity.shareInfo, detailEntity
                .vEntity, "", "", mode, "more_zone", null, new DynamicDetailFragment$3(this),
                new DynamicDetailFragment$4(this), false, false, true);
    }

    /**
     * Created when the fragment is constructed and attached to the list in onViewCreated.
     */
    public RecyclerView.OnScrollListener mScrollListener = new DynamicDetailFragment$7(this);


    @Override
    public void onSubscribeEvent(SubscribeEvent event) {
        // The flag is flipped, not read from the event, and both subscribe buttons are then set to
        // match it.
        detailEntity.isSubscribe = !detailEntity.isSubscribe;
        subscribeButton.setChecked(detailEntity.isSubscribe);
        detailHeader.setSubscribeChecked(detailEntity.isSubscribe);
    }

    private void onCommentCountClick() {
        if (recyclerView != null && mManager != null) {
            // A first visible position below 1 means the header is on screen or the list is empty,
            // so the page jumps to the comments; otherwise it goes back to the top.
            if (mManager.findFirstVisibleItemPosition() < 1) {
                scrollToCommentList();
            } else {
                scrollToTop();
            }
        }

        DynamicDetailLogger.logCommentClick(mPageEntry, detailEntity.vEntity.vid, mLogFrom, detailEntity
                .videoType);
    }

    private void showShare() {
        if (detailEntity == null) {
            return;
        }
        // The plain panel has no anchor view and no action listener; only channel picks are
        // logged, as "share_zone".
        ShareManager.showWithNoClickLog(mContext, null, detailEntity.vEntity.shareInfo, detailEntity
                .vEntity, "", "", ShareMorePopupView.MODE_NONE, "share_zone", null, new DynamicDetailFragment$5(this),
                null, false, false, true);

        // The share click itself is logged after the panel is opened.
        DynamicDetailLogger.logShareClick(detailEntity.videoType, mLogFrom, detailEntity.vEntity.vid,
                mPageEntry);
    }

    private void logShareChannel(int channel, String where) {
        // Without a context the string resources cannot be read, so nothing is logged.
        if (getContext() == null) {
            return;
        }
        String channelName = "";
        // Each channel code from 1 to 8 maps to a string resource, and any other code is logged
        // with an empty name.
        switch (channel) {
            case 1:
                channelName = getContext().getResources().getString(R.string.sharetoweixinfriend);
                break;
            case 2:
                channelName = getContext().getResources().getString(R.string.sharetoweixincicle);
                break;
            case 3: {
                channelName = getContext().getResources().getString(R.string.sharetoqq);
                break;
            }
            case 4: {
                channelName = getContext().getResources().getString(R.string.sharetoqqzone);
                break;
            }
            case 5: {
                channelName = getContext().getResources().getString(R.string.sharetoweibo);
                break;
            }
            case 6:
                channelName = getContext().getResources().getString(R.string.sharetohi);
                break;
            case 7:
                channelName = getContext().getResources().getString(R.string.more);
                break;
            case 8:
                channelName = getContext().getResources().getString(R.string.sharetocopy);
                break;
        }

        DynamicDetailLogger.logShareToClick(mLogFrom, detailEntity.videoType, detailEntity.vEntity.vid, channelName, where);
    }

    /**
     * Updates the like state and count optimistically and sends the like or unlike request. The
     * callback logs the click once the request succeeds.
     */
    private void updateLikeState(boolean isLike, LikeButton likeButton, TextView likeNumView) {
        if (detailEntity == null) {
            return;
        }

        likeCallback = new DynamicDetailFragment$6(this);
        if (isLike) {
            // The like record copies the post's URL, title, author, cover, read count, duration,
            // vid, bs and play-count text.
            LikeEntity entity = new LikeEntity();
            entity.setUrl(detailEntity.vEntity.url);
            entity.setTitle(detailEntity.vEntity.title);
            entity.setAuthor(detailEntity.vEntity.author);
            entity.setCoversrc(detailEntity.vEntity.cover_src);
            entity.setReadnum(detailEntity.vEntity.read_num);
            entity.setDuration(detailEntity.vEntity.duration);
            entity.setVid(detailEntity.vEntity.vid);
            entity.setBs(detailEntity.vEntity.bs);
            entity.setPlayCntText(detailEntity.vEntity.playcntText);
            LikeManager.getInstance(mContext).like(mContext, entity, detailEntity.vEntity, likeCallback);
            // The flag and count are raised locally no matter how the request turns out; for
            // example, 4 becomes 4 plus 1, which is 5.
            detailEntity.vEntity.isLike = true;
            detailEntity.vEntity.likeNum++;
            likeNumView.setText(String.format(Locale.getDefault(), "%d", detailEntity.vEntity.likeNum));
            likeNumView.setVisibility(View.VISIBLE);
        } else {
            detailEntity.vEntity.isLike = false;
            detailEntity.vEntity.likeNum--;
            // The count never goes below zero; for example, unliking at 0 gives -1, which is
            // clamped to 0 and shows the fixed text label.
            if (detailEntity.vEntity.likeNum < 0) {
                detailEntity.vEntity.likeNum = 0;
            }
            LikeManager.getInstance(mContext).unlike(mContext, detailEntity.vEntity, likeCallback);
            if (detailEntity.vEntity.likeNum <= 0) {
                likeNumView.setText("点赞");
            } else {
                likeNumView.setText(String.format(Locale.getDefault(), "%d", detailEntity.vEntity.likeNum));
            }
            likeNumView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }
        // The new like state and count are posted to other screens.
        notifyDataChanged();
    }

    @Override
    public void updateCommentCount(int commentCount, boolean mDataListEmpty) {
        super.updateCommentCount(commentCount, mDataListEmpty);
        // The count is read back from the comment bar after super updates it, and stored on the
        // post entity.
        detailEntity.vEntity.commentCnt = commentAddView.getCommentCount();
        notifyDataChanged();
    }

    @Override
    public void onCommentEvent(CommentPageState pageState) {
        super.onCommentEvent(pageState);
        if (detailHeader != null) {
            // A top comment arriving while the list is still empty hides the empty placeholder.
            if ((pageState.topComment != null) && (commentAdapter.getDataCount() == 0)) {
                detailHeader.setEmptyCommentShow(View.GONE);
            }
        }
    }

    @Override
    public void logCommentAction(CommentStatus info) {
        super.logCommentAction(info);
        if (detailHeader != null) {
            // After any comment action, the placeholder is shown again if no rows are left.
            if (commentAdapter.getDataCount() == 0) {
                detailHeader.setEmptyCommentShow(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the post's URL, comment count, like count and like flag on the default EventBus. It
     * reads detailEntity and commentAddView directly, so both must be set when it runs.
     */
    private void notifyDataChanged() {
        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setType(5);
        videoInfo.setUrl(detailEntity.vEntity.url);
        videoInfo.setCommentCount(commentAddView.getCommentCount());
        videoInfo.setLikeCount(detailEntity.vEntity.likeNum);
        videoInfo.setLike(detailEntity.vEntity.isLike);
        EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(10012));
    }

    private void refreshLikeView() {
        if (detailEntity == null) {
            return;
        }

        // Sets up the like button and count from detailEntity after the detail is bound.
        LikeButton likeButton = commentAddView.getLikeButton();
        TextView likeNumView = commentAddView.getLikeNumView();
        likeButton.setPraiseSource("haokan_feed_land");
        // The praise id prefix is the thread id followed by "praise", for example "77praise".
        likeButton.setPrefixForPraiseId(detailEntity.threadId + "praise");
        likeNumView.setText(String.format(Locale.getDefault(), "%d", detailEntity.vEntity.likeNum));
        likeNumView.setVisibility(View.VISIBLE);
        likeButton.setLiked(detailEntity.vEntity.isLike);
        // A count of zero or less shows the fixed text label in place of a number.
        if (detailEntity.vEntity.likeNum <= 0) {
            likeNumView.setText("点赞");
        } else {
            likeNumView.setText(String.format(Locale.getDefault(), "%d", detailEntity.vEntity.likeNum));
        }
    }

    private void updateTitleVisibility() {
        if (headerScrolledPast) {
            titleText.setVisibility(View.GONE);
            titleAuthorContainer.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleAuthorContainer.setVisibility(View.GONE);
        }
    }

    private int computeScrollOffset() {
        // Estimates the scroll distance from the first visible row, taking every row above it as
        // the same height. For example, position 2, height 300 and top -50 give 2*300+50 = 650.
        int firstPos = mManager.findFirstVisibleItemPosition();
        View firstView = mManager.findViewByPosition(firstPos);
        // With no visible row, the offset is 0.
        return firstView == null ?
                0 : (firstPos * firstView.getHeight() - firstView.getTop());
    }

    private void scrollToCommentList() {
        // Position 1 is the first row after the header. The offset call then aligns that row's top
        // with the list's top.
        recyclerView.scrollToPosition(1);
        mManager.scrollToPositionWithOffset(1, 0);
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
        mManager.scrollToPositionWithOffset(0, 0);
    }

    // Static accessors used by the listener classes of this fragment.
    public static void showShare(DynamicDetailFragment fragment) {
        fragment.showShare();
    }

    public static void logShareChannel(DynamicDetailFragment fragment, int channel, String where) {
        fragment.logShareChannel(channel, where);
    }

    public static void onLikeClick(DynamicDetailFragment fragment, boolean isLike, LikeButton likeButton,
            TextView likeNumView) {
        fragment.updateLikeState(isLike, likeButton, likeNumView);
    }

    /**
     * Returns the value that was passed in.
     */
    public static boolean setHeaderScrolledPast(DynamicDetailFragment fragment, boolean headerScrolledPast) {
        fragment.headerScrolledPast = headerScrolledPast;
        return headerScrolledPast;
    }

    public static void onCommentButtonClick(DynamicDetailFragment fragment) {
        fragment.onCommentCountClick();
    }

    public static DynamicCommentAddView getCommentAddView(DynamicDetailFragment fragment) {
        return fragment.commentAddView;
    }

    public static void showMoreShare(DynamicDetailFragment fragment) {
        fragment.showMoreShare();
    }

    public static void toggleSubscribe(DynamicDetailFragment fragment) {
        fragment.toggleSubscribe();
    }

    public static void showCommentInput(DynamicDetailFragment fragment) {
        fragment.showCommentInput();
    }

    public static String getLogFrom(DynamicDetailFragment fragment) {
        return fragment.mLogFrom;
    }

    public static DynamicDetailEntity getDetailEntity(DynamicDetailFragment fragment) {
        return fragment.detailEntity;
    }

    public static Context getHostContext(DynamicDetailFragment fragment) {
        return fragment.mContext;
    }

    public static int getScrollOffset(DynamicDetailFragment fragment) {
        return fragment.computeScrollOffset();
    }

    public static DynamicDetailHeader getDetailHeader(DynamicDetailFragment fragment) {
        return fragment.detailHeader;
    }

    public static void refreshTitleVisibility(DynamicDetailFragment fragment) {
        fragment.updateTitleVisibility();
    }

    /**
     * The arguments are expected to hold a DynamicDetailEntity under "dynamic_intent_entity",
     * which onAttach reads.
     */
    public static DynamicDetailFragment newInstance(Bundle args) {
        DynamicDetailFragment f = new DynamicDetailFragment();
        f.setArguments(args);
        return f;
    }
}
