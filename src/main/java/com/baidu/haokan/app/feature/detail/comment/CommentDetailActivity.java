/*
 * Shows one comment with its paged replies. The intent supplies the comment object and the keys
 * that name it, and getNetData pulls pages of replies from the comment list endpoint into
 * mDetailComment's child list. updateView then redraws the adapter rows, the header built by
 * setupTopData and the empty or error tips. Header and rows share mDetailComment as their only
 * model, so each page load, like, posted reply, delete or broadcast changes it and is followed by
 * updateView. CommentReceiver is registered in onApplyData and unregistered in onDestroy, and
 * applies like, add and delete broadcasts. Likes go through the CommentVoter singleton, which also
 * decides how the like buttons render.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.video.detail.comment.CommentCallback;
import com.baidu.haokan.app.feature.video.detail.comment.CommentViewHolder2;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on inherited members (mListView, mAdapter, mEmptyView, mErrorView, mLoadMoreView,
 * mAddCommentView, mLastPn, mContext) that the base class provides.
 */
public class CommentDetailActivity extends BaseCommentActivity {
    /**
     * Intent extra keys; onQueryArguments reads COMMENT_TAG, COMMENT_REPLY_TAG and
     * COMMENT_TAG_OBJ.
     */
    public static final String LOG_TAG = "log_tag";
    public static final String COMMENT_TAG = "comment_tag";
    public static final String COMMENT_REPLY_TAG = "comment_reply_tag";
    public static final String COMMENT_TAG_OBJ = "comment_tag_obj";
    public static final String TAG_HAS_BOTTOMINFO = "bottomInfo";

    /**
     * Built in onQueryArguments holding only urlKey, and handed to the reply input as the target
     * of new replies.
     */
    public DetailData mDetailData;
    /**
     * The root comment shown in the header; its child list holds the loaded replies in display
     * order and is the adapter's whole data set.
     */
    public DetailComment mDetailComment = new DetailComment();
    public String urlKey;
    public String mReplyId;

    /**
     * Returned by getViewTypeCount, while getItemViewType returns TYPE_COMMENT for every position,
     * so all rows share one layout.
     */
    public static int TOTAL_COUNT = 2;
    public static int TYPE_COMMENT = 0;

    /**
     * Header views, looked up once in addHeaderView and filled on each setupTopData call.
     */
    public View topView;
    public View allCommentLabel;
    public TextView topTextName;
    public TextView topTextTime;
    public MTextView topTextContent;
    public TextView topContentShowMore;
    public LinearLayout topLikePart;
    public TextView topTextLikeCount;
    public TextView topTextCommentCount;
    public ImageView topImgUserPic;
    public LikeButton topLikeButton;
    public TextView topInfoTitle;

    /**
     * Placeholder inside the header, shown while no replies are loaded; tapping it opens the reply
     * input.
     */
    public View emptyView;


    /**
     * Created with the activity but only listening between onApplyData and onDestroy.
     */
    public CommentReceiver mReceiver = new CommentReceiver();

    /** The last page's has_more flag; shows the "load more" footer. */
    public boolean mHasMore;

    /** Set when the last page could not be read. */
    public boolean mHasFailed;

    @Override
    public BaseAdapter getListAdapter() {
        return new CommentListAdapter();
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Missing extras leave urlKey and mReplyId null and mDetailComment at its default, so the
        // check below catches them.
        if (intent.getExtras() != null) {
            urlKey = intent.getExtras().getString(COMMENT_TAG);
            mReplyId = intent.getExtras().getString(COMMENT_REPLY_TAG);
            mDetailComment = (DetailComment) intent.getExtras().getSerializable(COMMENT_TAG_OBJ);
        }
        // Any missing key or comment object finishes the activity; finish() does not end this
        // call, so mDetailData is still built below.
        if (TextUtils.isEmpty(urlKey) || TextUtils.isEmpty(mReplyId) || mDetailComment == null)
            finish();

        mDetailData = new DetailData();
        mDetailData.setUrl_key(urlKey);

        // Page identifiers kept in base-class fields, with empty entry and tag for this screen.
        mPageTab = "commentdetail";
        mPageEntry = "";
        mPageTag = "";
    }


    /**
     * The last reply posted from this screen's input, kept so the add broadcast for the same reply
     * is not appended a second time.
     */
    public DetailComment addCommentData;

    /**
     * Fetches the next page of replies; isNeedClear restarts from page 1 and empties the list
     * first, otherwise the page numbered mLastPn is appended.
     */
    @Override
    public void getNetData(final boolean isNeedClear) {

        // Offline, nothing is requested: the load-more footer shows its end state and updateTips
        // shows the error view if the list is empty.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showLoadMore(false);
            updateTips();
            return;
        }
        // The list is cleared and the adapter told before the request, so old rows vanish at once
        // instead of when the reply arrives.
        if (isNeedClear) {
            mLastPn = 1;
            mDetailComment.getChildCommentList().clear();
            emptyView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

        // Asks for page mLastPn with 10 replies per page; urlKey is URL-encoded while mReplyId is
        // appended as given.
        String params = "method=get&url_key=" + UrlUtils.encodeUrl(urlKey)
                + "&reply_id=" + mReplyId
                + "&order=1"
                + "&pn=" + mLastPn
                + "&rn=10"
                + "&child_rn=5"
                + "&need_ainfo=1"
                + "&type=2";
        HttpPoolManager.get(ApiConstant.getApiBase("comment/v1/list"), ApiParams.build("data", params), new JsonListener() {
            @Override
            public void onLoad(JSONObject jsonObject) {
                // Both tip views are hidden first; updateTips at the end shows one again if the
                // list is still empty.
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                try {
                    // has_more equal to 1 means more pages; a missing key reads as 0 and ends
                    // paging.
                    mHasMore = jsonObject.optInt("has_more") == 1;
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Refreshes the root comment from the data object; if data is absent,
                    // parseComment throws and the catch below marks the page as failed without
                    // advancing mLastPn.
                    parseComment(mDetailComment, data);
                    if (data != null) {
                        JSONArray array = data.optJSONArray("list");

                        if (array != null) {
                            // Each element becomes a new DetailComment appended after the replies
                            // already loaded, so pages stack in server order.
                            for (int pos = 0; pos < array.length(); pos++) {
                                JSONObject object = array.optJSONObject(pos);
                                DetailComment comment = new DetailComment();
                                parseComment(comment, object);
                                mDetailComment.getChildCommentList().add(comment);
                            }
                        }
                    }

                    // Advanced only after a page is read, e.g. a refresh requests pn=1 and leaves
                    // mLastPn at 2 for the next load-more.
                    mLastPn++;
                    mHasFailed = false;
                } catch (Exception e) {
                    mHasFailed = true;
                    e.printStackTrace();
                }

                // After a refresh the list is moved to position 1 rather than left where the old
                // content was scrolled.
                if (isNeedClear) {
                    mListView.setSelection(1);
                }

                // Redraw and tips run whether or not parsing succeeded, so partial pages still
                // show.
                updateView();
                showLoadMore(mHasMore);
                updateTips();
            }

            @Override
            public void onFailed(String errMsg) {
                mHasFailed = true;
                updateTips();
                updateView();
            }
        });
    }

    /**
     * Opens the reply input aimed at comment with a hint of the reply prefix plus name; an empty
     * name leaves just the prefix. Does nothing until mDetailData is set in onQueryArguments.
     */
    final void showAddCommentView(DetailData data, DetailComment comment, String name) {
        if (mDetailData != null) {
            mAddCommentView.setHintEdit("回复" + name);
            mAddCommentView.setDetailData(data, "");
            mAddCommentView.setParentComment(comment);
            mAddCommentView.showInput(true);
        }
    }

    /**
     * Copies one JSON comment into the given object and returns it; org.json's opt getters give
     * "", 0 or false for absent keys, so a sparse object never throws, but a null data does.
     */
    final DetailComment parseComment(DetailComment comment, JSONObject data) {
        comment.setThreadId(data.optString("thread_id"));

        comment.setReplyId(data.optString("reply_id"));
        comment.setUserName(data.optString("uname"));
        comment.setPortrait(data.optString("portrait"));

        comment.setCreateTime(data.optLong("create_time"));
        comment.setLikeCount(data.optInt("like_count"));
        comment.setDislikeCount(data.optInt("dislike_count"));
        comment.setUserPic(data.optString("avatar"));

        comment.setReceiverName(data.optString("reply_to_uname"));
        comment.setContent(data.optString("content"));
        comment.setIsAuthor(data.optBoolean("is_author"));
        comment.setReplyCount(data.optInt("reply_count"));
        // Deletion is offered only when a user is logged in and the server marks the comment with
        // is_author; any other case sets it false, so reusing an object cannot leave a stale true.
        if (UserEntity.get().isLogin() && comment.isAuthor()) {
            comment.setCanDelete(true);
        } else {
            comment.setCanDelete(false);
        }

        comment.setParentId(data.optString("parent_id"));

        comment.setBjhIsAuthor(data.optBoolean("_bjh_is_author"));
        comment.setBjhUname(data.optString("_bjh_uname"));

        return comment;
    }


    /**
     * Wires the input callback, the input's text tap and the error view's retry; the retry reloads
     * from page 1.
     */
    @Override
    public void onBindListener() {
        super.onBindListener();
        mAddCommentView.setOnAddCommentCallback(new CommentCallback() {
            @Override
            public void onComment(DetailComment comment) {
                addCommentData = comment;
                // The header count is raised for every posted reply, even when mergeDummyComment
                // declines to insert it.
                mDetailComment.setReplyCount(mDetailComment.getReplyCount() + 1);
                // The view is redrawn only when the reply was put at the head of the list.
                if (mergeDummyComment())
                    updateView();
            }
        });

        mAddCommentView.setAddCommentTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddCommentView.showInput(true);
            }
        });

        mErrorView.setActionCallback(new BlankView.ActionCallback() {
            @Override
            public void onAction(View v) {
                getNetData(true);
            }
        });

    }

    /**
     * Registration follows the base setup, so broadcasts arriving later find the header views
     * already built.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();

        mReceiver.register();
    }

    /**
     * Unregistered after the base teardown; the receiver swallows the error if it was never
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mReceiver.unregister();
    }

    /**
     * Applies changes made on other screens to mDetailComment and its loaded replies, matched by
     * reply id, then redraws.
     */
    private class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action becomes "" so the equals checks below cannot throw.
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();

            if ("action_detail_comment_like_count_change".equals(action)) {

                // Like broadcasts are ignored while this activity is on top, since likes made here
                // already update the model through likeComment or leave it as is.
                if (CommentDetailActivity.this == ActivityStack.getInstance().getTopActivity())
                    return;

                String replyId = intent.getStringExtra("tag_reply_id");
                // isPlus defaults to true; when false the matching comment is redrawn without any
                // count change.
                boolean isPlus = intent.getBooleanExtra("tag_count_plus", true);
                if (TextUtils.isEmpty(replyId))
                    return;

                //若为一级评论点赞
                if (!TextUtils.isEmpty(mDetailComment.getReplyId()) && mDetailComment.getReplyId().equals(replyId)) {
                    if (isPlus)
                        mDetailComment.setLikeCount(mDetailComment.getLikeCount() + 1);
                    updateView();
                    return;
                }

                //若为二级评论点赞
                if (mDetailComment.getChildCommentList() != null && mDetailComment.getChildCommentList().size() > 0) {
                    for (DetailComment comment : mDetailComment.getChildCommentList()) {
                        if (!TextUtils.isEmpty(replyId) && comment != null && replyId.equals(comment.getReplyId())) {
                            if (isPlus)
                                comment.setLikeCount(comment.getLikeCount() + 1);
                            updateView();
                            return;
                        }
                    }
                }


            } else if ("action_detail_comment_add".equals(action)) {
                // Only replies to this root are counted; the header count rises even when the
                // entity is skipped as a duplicate.
                String replyId = intent.getStringExtra("tag_parent_reply_id");
                if (!TextUtils.isEmpty(replyId) && mDetailComment != null) {
                    if (replyId.equals(mDetailComment.getReplyId())) {
                        int count = mDetailComment.getReplyCount();
                        mDetailComment.setReplyCount(count + 1);
                        DetailComment entity = (DetailComment) intent.getSerializableExtra("tag_comment_add_entity");
                        // A reply to this comment is appended unless addCommentData holds the
                        // same reply id as the broadcast entity. This keeps a reply already put at
                        // the head by mergeDummyComment from showing twice.
                        if (entity != null && (addCommentData == null || !TextUtils.equals(addCommentData.getReplyId(), entity.getReplyId()))) {
                            mDetailComment.getChildCommentList().add(entity);
                            updateView();
                        }
                    }
                }
            } else if ("action_detail_comment_delete".equals(action)) {
                // A delete here only lowers the header count and never removes a row, because the
                // broadcast names only the parent.
                String replyId = intent.getStringExtra("tag_parent_reply_id");
                if (!TextUtils.isEmpty(replyId) && mDetailComment != null) {
                    if (replyId.equals(mDetailComment.getReplyId())) {
                        int count = mDetailComment.getReplyCount();
                        // The count never goes below zero, e.g. a delete with count 0 leaves it at
                        // 0.
                        if (count > 0) {
                            mDetailComment.setReplyCount(count - 1);
                        }
                        updateView();
                    }
                }
            }
        }


        /**
         * Listens for the three actions handled in onReceive through the application's local
         * receiver registry.
         */
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_detail_comment_like_count_change");
            filter.addAction("action_detail_comment_add");
            filter.addAction("action_detail_comment_delete");
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        /**
         * An IllegalArgumentException from unregistering is logged and swallowed so onDestroy can
         * finish.
         */
        public void unregister() {
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * With replies loaded both tips hide; with none the error view shows when offline and the
     * empty view when online, so exactly one tip shows for an empty list.
     */
    final void updateTips() {
        if (mDetailComment.getChildCommentList().size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        } else {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts addCommentData at the head of the replies and returns true, or returns false without
     * change. An empty list always takes it; a non-empty list refuses a null entry, an empty reply
     * id or the same reply id as the first row, which stops a repeat callback from adding it
     * twice.
     */
    final boolean mergeDummyComment() {

        // Empty branch on purpose: an empty list skips the duplicate checks and falls through to
        // the insert.
        if (mDetailComment.getChildCommentList() == null || mDetailComment.getChildCommentList().size() == 0) {
        } else {
            if (addCommentData == null || TextUtils.isEmpty(addCommentData.getReplyId()) || addCommentData.getReplyId().equals(mDetailComment.getChildCommentList().get(0).getReplyId())) {
                return false;
            }
        }
        if (mDetailComment.getChildCommentList() != null) {
            mDetailComment.getChildCommentList().add(0, addCommentData);
        }
        return true;
    }

    /**
     * Shared redraw after any model change; the header is rebuilt from scratch each time, along
     * with its listeners.
     */
    final void updateView() {
        mAdapter.notifyDataSetChanged();
        setupTopData();
        updateTips();
    }

    /**
     * Inflates the header once and keeps its views in fields; adding it as a list header means
     * list positions count it before the replies.
     */
    @Override
    public void addHeaderView() {
        topView = LayoutInflater.from(mContext).inflate(R.layout.view_comment_detail_top, null);

        allCommentLabel = topView.findViewById(R.id.all_comment_label);
        topTextName = (TextView) topView.findViewById(R.id.comment_normal_username);
        topTextTime = (TextView) topView.findViewById(R.id.comment_normal_time);
        topTextContent = (MTextView) topView.findViewById(R.id.comment_normal_content);
        topContentShowMore = (TextView) topView.findViewById(R.id.content_showmore);
        topLikePart = (LinearLayout) topView.findViewById(R.id.comment_normal_like);
        topTextLikeCount = (TextView) topView.findViewById(R.id.comment_normal_text_like_count);
        topTextCommentCount = (TextView) topView.findViewById(R.id.comment_normal_text_child_comment_count);
        topImgUserPic = (ImageView) topView.findViewById(R.id.comment_normal_user_pic);
        topLikeButton = (LikeButton) topView.findViewById(R.id.like_button);
        topInfoTitle = (TextView) topView.findViewById(R.id.comment_detail_top_info);
        emptyView = topView.findViewById(R.id.empty_view);
        mListView.addHeaderView(topView);
    }

    @Override
    public String setTitle() {
        return "评论详情";
    }

    /**
     * Rebinds the whole header from mDetailComment and attaches fresh listeners; safe to call
     * repeatedly since each set replaces the previous one.
     */
    final void setupTopData() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ImageUtils2.isFastDoubleClick()) {
                    return;
                }

                showAddCommentView(mDetailData, mDetailComment, "");
            }
        });
        // allCommentLabel is only ever made visible here, so once shown it stays shown even if the
        // list later empties.
        if (mDetailComment.getChildCommentList() != null && mDetailComment.getChildCommentList().size() > 0) {
            allCommentLabel.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        topTextName.setText(mDetailComment.getUserName());
        // create_time is treated as seconds and scaled to milliseconds; the long literal keeps the
        // product from overflowing int.
        topTextTime.setText(TimeUtils.formatRelativeTime(mDetailComment.getCreateTime() * 1000L));
        // The root comment is shown in full, so line limits and ellipsis are cleared and the
        // show-more view is hidden.
        topTextContent.setSingleLine(false);
        topTextContent.setEllipsize(null);
        topTextContent.setText(EmotionParser.getInstance().parseEmotion(mContext, mDetailComment.getContent(), topTextContent));
        topTextContent.refreshText();
        topContentShowMore.setVisibility(View.GONE);
        // Liked state comes from CommentVoter, not from the model, so it matches what other
        // screens have voted.
        if (CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId())) {
            topLikeButton.setLiked(true);
        } else {
            topLikeButton.setLiked(false);
        }

        topLikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // A comment not yet liked with at least one like goes through baseLikeComment,
                // which votes without raising the local count. A zero-like comment goes through
                // likeComment, which raises the count on success; an already liked one is left
                // alone.
                if (mDetailComment != null && !CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId())
                        && mDetailComment.getLikeCount() > 0) {
                    String likedReply = mDetailComment.getLikeCount() + "人觉得很赞再点一下，成就200万好友";
                    baseLikeComment(mDetailComment.getThreadId(), mDetailComment.getReplyId(), likedReply);
                } else {
                    boolean isLiked = CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId());
                    if (!isLiked) {
                        String likedReply = mDetailComment.getLikeCount() + "人觉得很赞再点一下，成就200万好友";
                        likeComment(mDetailComment);
                        MToast.showToastMessage(likedReply);
                    }
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
            }
        });
        // Taps on the button itself are disabled; the surrounding topLikePart handles them and
        // forwards some to the button.
        topLikeButton.setClickable(false);
        topLikePart.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same split as the button listener: a not-yet-liked comment with likes votes
                // directly, otherwise a fast double tap or an existing like stops it.
                if (mDetailComment != null && !CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId())
                        && mDetailComment.getLikeCount() > 0) {
                    String likedReply = mDetailComment.getLikeCount() + "人觉得很赞再点一下，成就200万好友";
                    baseLikeComment(mDetailComment.getThreadId(), mDetailComment.getReplyId(), likedReply);
                } else {
                    if (ImageUtils2.isFastDoubleClick()) {
                        return;
                    }
                    boolean isLiked = CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId());
                    if (isLiked) {
                        return;
                    }
                    // Forwards the tap to the LikeButton's own onClick so its handling runs as if
                    // it were tapped.
                    topLikeButton.onClick(topLikeButton);
                }
            }
        });
        CommentTextHelper.setLikeCountText(topTextLikeCount, mDetailComment.getLikeCount());
        topTextCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ImageUtils2.isFastDoubleClick()) {
                    return;
                }

                showAddCommentView(mDetailData, mDetailComment, "");
            }
        });
        // The label shows getReplyCount(), not only the children paged in so far.
        if (mDetailComment.getReplyCount() < 1) {
            topTextCommentCount.setText("回复");
        } else {
            // e.g. a reply count of 3 shows 3 followed by the replies suffix, while 0 shows the
            // bare reply label.
            topTextCommentCount.setText(mDetailComment.getReplyCount() + "条回复");
        }
        // The original title line shows only when the comment carries a thread title; tapping it
        // only shows a toast.
        if (!TextUtils.isEmpty(mDetailComment.getThreadTitle())) {
            topInfoTitle.setText(Html.fromHtml("<font color=\"#333333\">原文: </font>" + mDetailComment.getThreadTitle()));
            topInfoTitle.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    MToast.showToastMessage("前往原文详情页");
                }
            });
        } else {
            topInfoTitle.setVisibility(View.GONE);
        }
        topView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ImageUtils2.isFastDoubleClick()) {
                    return;
                }

                showAddCommentView(mDetailData, mDetailComment, "");
            }
        });
        // With no avatar URL the image view is left as it was.
        if (!TextUtils.isEmpty(mDetailComment.getUserPic())) {
            ImageLoaderUtil.displayCircleImage(this, mDetailComment.getUserPic(), topImgUserPic);
        }

        // Each redraw points the input at the root comment's author, overriding a hint set by an
        // earlier row tap.
        if (mAddCommentView != null) {
            mAddCommentView.setReply(mDetailComment.getUserName());
            mAddCommentView.setHintEdit("回复" + mDetailComment.getUserName() + "：");
        }
    }

    /**
     * Chooses between the load-more and no-more footers, but with no replies both are hidden
     * whatever canLoadMore says.
     */
    @Override
    public void showLoadMore(boolean canLoadMore) {
        if (canLoadMore) {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
            mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.GONE);
        } else {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
            mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.VISIBLE);
        }
        if (mDetailComment.getChildCommentList().size() <= 0) {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
            mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.GONE);
        }
    }

    /**
     * A like on a comment that is not liked yet and already has likes: the like is sent and the
     * given line is shown.
     */
    final void baseLikeComment(String threadId, String replyId, String likedReply) {
        // The vote is skipped if CommentVoter already counts it as liked, yet the toast line is
        // shown either way.
        if (!CommentVoter.getInstance().isLiked(threadId, replyId)) {
            CommentVoter.getInstance().voteCommentById(mContext, threadId, replyId, 0L, 1, new CommentVoter.DefaultVoteCallback());
        }
        MToast.showToastMessage(likedReply);
    }

    /**
     * Sends a like for the comment; on success the local count goes up and the header is drawn
     * again.
     */
    final void likeComment(final DetailComment comment) {
        // Votes with the comment object; the count is raised only in onSuccess, so a failed vote
        // leaves the display unchanged.
        CommentVoter.getInstance().voteComment(mContext, comment, new CommentVoter.DefaultVoteCallback() {
            @Override
            public void onSuccess(Object data) {
                comment.setLikeCount(comment.getLikeCount() + 1);
                updateView();
            }
        }, 1);
    }

    /**
     * Renders the loaded replies from mDetailComment's child list; the header is not part of this
     * data.
     */
    class CommentListAdapter extends BaseAdapter {
        public final CommentDetailActivity activity = CommentDetailActivity.this;

        public CommentListAdapter() {
        }

        @Override
        public int getViewTypeCount() {
            return TOTAL_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_COMMENT;
        }

        @Override
        public int getCount() {
            // The count is read live from the child list, so callers must notify after changing
            // it.
            return mDetailComment.getChildCommentList().size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null rather than throwing; getView then returns the
            // row unbound.
            if (position < mDetailComment.getChildCommentList().size()) {
                return mDetailComment.getChildCommentList().get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its CommentViewHolder2 tag when present, then binds the reply's
         * avatar, name, time, text, like state and delete button.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (TYPE_COMMENT == getItemViewType(position)) {
                CommentViewHolder2 holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_comment_detail_child_list_item, null);
                    holder = new CommentViewHolder2(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (CommentViewHolder2) convertView.getTag();
                }


                // Every listener below captures this reply object, so a tap always acts on the
                // reply bound at that moment.
                final DetailComment child = (DetailComment) getItem(position);
                if (child == null)
                    return convertView;

                if (!TextUtils.isEmpty(child.getUserPic())) {
                    holder.avatarView.setImageData(child.getUserPic(), child.getVip());
                }
                holder.userNameView.setText(child.getUserName());
                holder.timeView.setText(TimeUtils.formatRelativeTime(child.getCreateTime() * 1000L));

                // Without a receiver name the text goes through the emotion parser; with one it is
                // built as HTML with the name and content escaped by htmlEncode, so user text
                // cannot add markup, and no emotion parsing is applied.
                if (TextUtils.isEmpty(child.getReceiverName())) {
                    SpannableString content = EmotionParser.getInstance().parseEmotion(mContext, child.getContent(), holder.contentView);

                    holder.contentView.setText(content);
                } else {
                    String nameReplied = "<font color=\"#333333\">" + TextUtils.htmlEncode(child.getReceiverName()) + ": </font>";
                    String content = "<font color=\"#333333\">" + TextUtils.htmlEncode(child.getContent()) + "</font>";

                    holder.contentView.setText(Html.fromHtml("<font color=\"#333333\"> 回复 </font>" + nameReplied + content));
                }

                holder.contentView.refreshText();
                // Hiding the show-more view is posted so it runs after refreshText and the pending
                // layout pass.
                holder.contentView.post(new Runnable() {
                    public void run() {
                        holder.showMoreView.setVisibility(View.GONE);
                    }
                });


                holder.showMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showAddCommentView(mDetailData, child, child.getUserName());
                    }
                });

                holder.likeParent.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Same like rules as the header, except an already liked reply still
                        // reaches baseLikeComment, which skips the vote but shows the toast again.
                        if (!CommentVoter.getInstance().isLiked(child.getThreadId(), child.getReplyId())
                                && child.getLikeCount() > 0) {
                            String likedReply = child.getLikeCount() + "人觉得很赞再点一下，成就200万好友";
                            baseLikeComment(child.getThreadId(), child.getReplyId(), likedReply);
                        } else {
                            if (ImageUtils2.isFastDoubleClick()) {
                                return;
                            }
                            boolean isLiked = CommentVoter.getInstance().isLiked(child.getThreadId(), child.getReplyId());
                            if (isLiked) {
                                String likedReply = child.getLikeCount() + "人觉得很赞再点一下，成就200万好友";
                                baseLikeComment(child.getThreadId(), child.getReplyId(), likedReply);
                            } else {
                                // A zero-like, unliked reply forwards the tap to its LikeButton's
                                // onClick.
                                holder.likeButton.onClick(holder.likeButton);
                            }
                        }

                    }
                });

                // Both branches set liked state, so a recycled row never keeps the previous
                // reply's state.
                if (CommentVoter.getInstance().isLiked(child.getThreadId(), child.getReplyId())) {
                    holder.likeButton.setLiked(true);
                } else {
                    holder.likeButton.setLiked(false);
                }

                CommentTextHelper.setLikeCountText(holder.likeCountView, child.getLikeCount());

                // Tapping anywhere on the row opens the input replying to that reply's author.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String replyName = child.getUserName();
                        showAddCommentView(mDetailData, child, replyName);
                    }
                });

                // Visibility is set on both branches so a recycled row does not keep another
                // reply's delete button.
                if (child.isCanDelete()) {
                    holder.mDeleteButton.setVisibility(View.VISIBLE);
                    holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            DeleteSuccessCallback callback = new DeleteSuccessCallback() {
                                @Override public void onSuccess(Object params) {
                                    // The reply is removed by identity rather than by the position
                                    // captured when the row was bound.
                                    if (mDetailComment.getChildCommentList() != null && mDetailComment.getChildCommentList().remove(child)) {
                                        // The header shows getReplyCount(), so a reply deleted here
                                        // lowers it too.
                                        if (mDetailComment.getReplyCount() > 0) {
                                            mDetailComment.setReplyCount(mDetailComment.getReplyCount() - 1);
                                        }
                                        updateView();
                                    }
                                }
                            };
                            // The bound position is passed to the dialog, while the success
                            // callback above removes the reply by object, so earlier removals
                            // cannot shift it onto the wrong reply.
                            showDeleteDialog(position, child, callback);
                        }
                    });
                } else {
                    holder.mDeleteButton.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

}
