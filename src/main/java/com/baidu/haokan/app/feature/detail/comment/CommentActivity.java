/*
 * Shows a paged list of comments for one url key, loaded from the comment/v1/list API, and keeps
 * each row's like and reply counts in step with other screens. onQueryArguments reads the key and
 * the user's optional own comment from the intent. getNetData fetches pages of ten into mDataList,
 * which CommentListAdapter renders. mergeDummyComment puts the user's own comment at the head of
 * that list. CommentReceiver is registered in onApplyData and unregistered in onDestroy, and
 * between them it adjusts counts in mDataList from local broadcasts.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.HKLogEntity;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.detail.comment.CommentCallback;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.FavorImageView;
import com.baidu.rm.utils.AnimationHelper;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * comment list页面
 */

public class CommentActivity extends BaseCommentActivity {

    /**
     * Intent extra holding the url key. onQueryArguments finishes the screen when it is missing,
     * and row clicks pass it on to CommentDetailActivity.
     */
    public static final String COMMENT_TAG = "comment_tag";
    /**
     * Intent extra carrying a DetailComment the user has just posted, to be shown at the head of
     * the list.
     */
    public static final String COMMENT_MYSELF = "comment_myself";
    public static final String LOG_TAG = "log_tag";
    /**
     * Page size sent as rn. It is also the threshold for paging: a page with fewer than 10 items
     * means there are no further pages.
     */
    public static final int COUNT_RN = 10;
    //comment url key
    public String urlKey;
    /**
     * Rows shown by the adapter. It is cleared on refresh and again when page one arrives, and
     * each page is appended to it. Index 0 may hold the merged own comment.
     */
    public ArrayList<DetailComment> mDataList = new ArrayList<DetailComment>();
    /**
     * Built in onQueryArguments with only the url key set. It is handed to mAddCommentView and
     * marked as not accepting comments when the list request returns status 508.
     */
    public DetailData mDetailData;
    /**
     * Own comment waiting to be merged. It stays set after merging, so every page-one reload
     * inserts it again unless the server already returns it as the first row.
     */
    public DetailComment addCommentData;
    /**
     * Created with the activity, registered in onApplyData and unregistered in onDestroy.
     */
    public CommentReceiver mReceiver = new CommentReceiver();
    public HKLogEntity mHKLogEntity;

    @Override
    public BaseAdapter getListAdapter() {
        // Each call makes a new adapter, but every instance reads the shared mDataList.
        return new CommentListAdapter();
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // The empty view is inflated once here. Tapping it opens the comment input, so an empty
        // list leads straight to writing the first comment.
        mEmptyView.addView(LayoutInflater.from(mContext).inflate(R.layout.view_comment_empty, null));
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddCommentView.showInput(true);
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Uses the mDetailData built in onQueryArguments, so that method must already have run.
        mAddCommentView.setDetailData(mDetailData, "");
        mReceiver.register();

        // Each DayNightHelper call takes two resources; going by their names, the night one comes
        // first and the day one second.
        DayNightHelper.setBackgroudResource(mEmptyView.findViewById(R.id.null_layout),
                R.color.night_mode_index_main_bar_bg, com.baidu.ufosdk.R.color.white);
        DayNightHelper.setImageBitmap((ImageView) mEmptyView.findViewById(R.id.null_layout_image),
                R.drawable.detail_list_no_comment_night, R.drawable.detail_list_no_comment);
        DayNightHelper.setTextColor((TextView) mEmptyView.findViewById(R.id.null_layout_hint), this,
                R.color.common_news_text_seen_night, R.color.color_999999);
    }

    @Override
    public String setTitle() {
        return "评论";
    }

    @Override
    public boolean supportChangeTextSize() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister swallows the IllegalArgumentException that is thrown when the receiver is not
        // registered.
        mReceiver.unregister();
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // When there are no extras, urlKey stays null and the emptiness check below finishes the
        // screen.
        if (intent.getExtras() != null) {
            urlKey = intent.getExtras().getString(COMMENT_TAG);
        }
        // finish() only schedules closing. The fields below are still set, so later hooks see a
        // non-null mDetailData.
        if (TextUtils.isEmpty(urlKey)) {
            finish();
        }
        // Null when the caller passed no own comment; mergeDummyComment then does nothing.
        addCommentData = (DetailComment) intent.getSerializableExtra(COMMENT_MYSELF);

        mDetailData = new DetailData();
        mDetailData.setUrl_key(urlKey);

        mHKLogEntity = (HKLogEntity) intent.getSerializableExtra(LOG_TAG);
    }

    @Override
    public void getNetData(boolean refresh) {
        // 没有网络时直接显示错误提示
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showLoadMore(false);
            updateTips();
            return;
        }

        // A refresh restarts at page 1 and empties the list at once, so stale rows disappear
        // before the response arrives.
        if (refresh) {
            mLastPn = 1;
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }

        // The query is built as a single string and sent under the "data" parameter, with the url
        // key encoded. pn is the 1-based page, so the second page sends pn=2&rn=10.
        String params = "method=get&url_key=" + UrlUtils.encodeUrl(urlKey)
                + "&order=3&pn=" + mLastPn
                + "&rn=" + COUNT_RN
                + "&need_ainfo=0&type=1";
        HttpPoolManager.get(ApiConstant.getApiBase("comment/v1/list"), ApiParams.build("data", params), new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                // Both onLoad and onFailed hide the loading and load-more indicators before
                // anything else.
                mLoadingView.setVisibility(View.INVISIBLE);
                showLoadMore(false);

                // A null response changes neither the list nor the empty/error tips.
                if (response == null) {
                    return;
                }

                // nCount stays 0 unless a page with items is parsed. A zero always leads to
                // message 2 below.
                int nCount = 0;
                if (response.optInt("status") == 0) {
                    JSONObject content = response.optJSONObject("data");
                    if (content != null) {
                        // The total is only overwritten with a nonzero value, so a response
                        // without total_count keeps the previous total.
                        if (0 != content.optInt("total_count")) {
                            mTotalCount = content.optInt("total_count");
                        }

                        JSONArray contentList = content.optJSONArray("list");
                        // 第一页拉取到后台没有评论
                        if (contentList == null) {
                            mAdapter.notifyDataSetChanged();
                            updateTips();
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                            return;
                        }

                        if (contentList.length() > 0) {
                            // Clearing on page one also drops an own comment merged earlier;
                            // mergeDummyComment adds it back below.
                            if (mLastPn == 1) {
                                mDataList.clear();
                            }

                            final int tempCount = contentList.length();
                            if (tempCount < COUNT_RN) {
                                showLoadMore(false);
                            }

                            // The page counter moves on only when the page had items, so an empty
                            // page leaves pn unchanged for the next request.
                            mLastPn++;
                            // Counts the raw array length, including any null entries skipped in
                            // the loop.
                            nCount = tempCount;
                            JSONObject item = null;
                            DetailComment comment = null;
                            for (int i = 0; i < contentList.length(); i++) {
                                item = contentList.optJSONObject(i);
                                if (item != null) {
                                    comment = new DetailComment();
                                    comment.setThreadId(item.optString("thread_id"));
                                    comment.setReplyId(item.optString("reply_id"));
                                    comment.setReplyCount(item.optInt("reply_count"));
                                    comment.setCreateTime(item.optLong("create_time"));
                                    comment.setUserName(item.optString("user_name"));
                                    comment.setUserPic(item.optString("user_pic"));
                                    comment.setContent(item.optString("content"));
                                    comment.setLikeCount(item.optInt("like_count"));
                                    // Only the value 1 makes the comment deletable; any other
                                    // value leaves the default.
                                    if (1 == item.optInt("can_delete")) {
                                        comment.setCanDelete(true);
                                    }
                                    mDataList.add(comment);
                                }
                            }
                        }
                    }
                } else if (508 == response.optInt("status")) {
                    // Status 508 hides the add-comment view and disables commenting. The list is
                    // kept and is still merged and redrawn below.
                    mDetailData.setCanAddComment(false);
                    mAddCommentView.setVisibility(View.GONE);
                }

                // Merging after parsing puts the own comment at index 0, above the server's first
                // row.
                mergeDummyComment();
                mAdapter.notifyDataSetChanged();
                updateTips();

                // nCount是拉回多少条数据：列表数量不等于后台总数且本页拉满时，还有下一页
                if (mAdapter.getCount() != mTotalCount && nCount >= COUNT_RN) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 0);
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                }
            }

            @Override
            public void onFailed(String errstring) {
                // A failure leaves the list, the tips and mLastPn as they were, so the next call
                // asks for the same page.
                mLoadingView.setVisibility(View.INVISIBLE);
                showLoadMore(false);
            }
        });
    }

    /**
     * Picks one of three states. With rows, both overlays are hidden. With no rows while offline,
     * the error view is shown. With no rows while online, the empty view is shown. A null adapter
     * counts as zero rows.
     */
    final void updateTips() {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        if (count > 0) {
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

    @Override
    public void onBindListener() {
        super.onBindListener();
        // After posting, the new comment becomes the pending own comment and is merged at once.
        // The list is redrawn only if it changed, and the input is closed either way.
        mAddCommentView.setOnAddCommentCallback(new CommentCallback() {
            @Override
            public void onComment(DetailComment comment) {
                if (comment == null) {
                    return;
                }
                addCommentData = comment;
                if (mergeDummyComment()) {
                    updateView();
                }

                mAddCommentView.showInput(false);
            }
        });
    }

    /**
     * Returns true only when the list changed. Nothing is inserted if there is no own comment. On
     * a non-empty list, nothing is inserted either when its reply id is empty or when it already
     * equals the first row's id. Example: the list is [A,B] and own comment C has id "c", so the
     * list becomes [C,A,B]. Calling again finds C at the head and returns false.
     */
    final boolean mergeDummyComment() {
        if (addCommentData == null || (mDataList.size() != 0
                && (TextUtils.isEmpty(addCommentData.getReplyId())
                || addCommentData.getReplyId().equals(mDataList.get(0).getReplyId())))) {
            return false;
        }

        mDataList.add(0, addCommentData);
        return true;
    }

    /**
     * Redraws the list and re-evaluates the empty/error views. It is used after changes to
     * mDataList made outside the network callback.
     */
    final void updateView() {
        mAdapter.notifyDataSetChanged();
        updateTips();
    }

    class CommentListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Includes the merged own comment, so this can exceed mTotalCount by one.
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null, and getView then skips binding.
            if (position < mDataList.size()) {
                return mDataList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it shifts when a row is inserted at the head.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            View view;
            // Holder pattern: child views are looked up once per inflated row and kept in the tag.
            // Recycled rows reuse them.
            if (convertView == null) {
                holder = new CommentViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.view_comment_list_item, null);
                holder.userNameView = (TextView) view.findViewById(R.id.comment_normal_username);
                holder.timeView = (TextView) view.findViewById(R.id.comment_normal_time);
                holder.contentView = (MTextView) view.findViewById(R.id.comment_normal_content);
                holder.likeLayout = (LinearLayout) view.findViewById(R.id.comment_normal_like);
                holder.likeCountView = (TextView) view.findViewById(R.id.comment_normal_text_like_count);
                holder.replyCountView = (TextView) view.findViewById(R.id.comment_normal_text_child_comment_count);
                holder.userPicView = (ImageView) view.findViewById(R.id.comment_normal_user_pic);
                holder.deleteView = (TextView) view.findViewById(R.id.delete_text);
                holder.bottomLineView = view.findViewById(R.id.bottom_line);
                holder.likeIconView = (FavorImageView) view.findViewById(R.id.comment_normal_text_like_icon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CommentViewHolder) view.getTag();
            }

            DetailComment item = (DetailComment) getItem(position);
            if (item != null) {
                holder.userNameView.setText(item.getUserName());
                // The creation time is multiplied by 1000 to give the milliseconds
                // formatRelativeTime expects.
                holder.timeView.setText(TimeUtils.formatRelativeTime(item.getCreateTime() * 1000L));
                holder.contentView.setText(item.getContent());
                holder.contentView.applyTextSize();

                DayNightHelper.setBackgroudResource(holder.bottomLineView, R.color.common_line_night, R.color.color_eeeeee);
                DayNightHelper.setTextColor(holder.deleteView, CommentActivity.this, R.color.color_ff17436c, R.color.comment_name_text);
                DayNightHelper.setTextColor(holder.userNameView, CommentActivity.this, R.color.common_news_text_seen_night, R.color.color_999999);
                DayNightHelper.setTextColor(holder.timeView, CommentActivity.this, R.color.common_news_text_seen_night, R.color.color_999999);
                DayNightHelper.setTextColor(holder.likeCountView, CommentActivity.this, R.color.common_news_text_seen_night, R.color.color_999999);
                DayNightHelper.setTextColor(holder.contentView, CommentActivity.this, R.color.night_mode_text_color, com.baidu.spswitch.R.color.black);
                DayNightHelper.setTextColor(holder.replyCountView, CommentActivity.this, R.color.common_news_text_seen_night, R.color.color_999999);
                DayNightHelper.setBackgroudResource(view, R.color.night_mode_index_main_bar_bg, R.color.main_bg2);

                // Listeners are rebound on every bind because rows are recycled. Each closure
                // captures the item for this position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the url key, the reply id and the comment
                        // object. It also forwards this screen's bottomInfo flag, which defaults
                        // to true.
                        Intent intent = new Intent(mContext, CommentDetailActivity.class);
                        intent.putExtra(COMMENT_TAG, urlKey);
                        intent.putExtra("comment_reply_tag", item.getReplyId());
                        intent.putExtra("comment_tag_obj", item);
                        intent.putExtra("bottomInfo", getIntent().getBooleanExtra("bottomInfo", true));
                        startActivity(intent);
                    }
                });

                // 是否已经点过赞
                if (CommentVoter.getInstance().isLiked(item.getThreadId(), item.getReplyId())) {
                    DayNightHelper.setTextColor(holder.likeCountView, CommentActivity.this, R.color.night_mark_color, R.color.color_ff6400);
                    if (DayNightHelper.isNight()) {
                        holder.likeIconView.setFavorImg(R.drawable.comment_praise_pre);
                    } else {
                        holder.likeIconView.setFavorImg(R.drawable.comment_praise_pre);
                    }
                } else {
                    DayNightHelper.setTextColor(holder.likeCountView, CommentActivity.this, R.color.common_news_text_seen_night, R.color.color_999999);
                    if (DayNightHelper.isNight()) {
                        holder.likeIconView.setFavorImg(R.drawable.comment_praise_night);
                    } else {
                        holder.likeIconView.setFavorImg(R.drawable.comment_praise);
                    }
                }

                // Concatenating with "" passes a string; TextView.setText(int) would treat the
                // count as a resource id.
                holder.likeCountView.setText("" + item.getLikeCount());
                holder.replyCountView.setText("" + item.getReplyCount());

                // The delete control appears only for deletable comments. Otherwise it is hidden
                // explicitly, so a recycled row does not keep a stale delete button.
                if (item.isCanDelete()) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(position,
                                    item,
                                    new DeleteSuccessCallback() {
                                        @Override
                                        public void onSuccess(Object deletedPosition) {
                                            // The callback's position is expected to be an
                                            // Integer. A failed cast is caught and printed, and a
                                            // row is removed only when the index is in range.
                                            try {
                                                int pos = (int) deletedPosition;
                                                if (pos < mDataList.size()) {
                                                    mDataList.remove(pos);
                                                    updateView();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // After a delete, other screens are notified in two
                                            // ways: an EventBus event carrying the url key, and a
                                            // local broadcast with the url key and reply id. That
                                            // broadcast has no tag_parent_reply_id, so this
                                            // activity's own receiver ignores it.
                                            FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
                                            feedVideoInfo.setType(2);
                                            feedVideoInfo.setUrl(urlKey);
                                            EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));

                                            Intent intent = new Intent("action_detail_comment_delete");
                                            intent.putExtra("tag_comment_url_key", urlKey);
                                            intent.putExtra("tag_reply_id", item.getReplyId());
                                            Application.get().sendHao123LocalBroadcast(intent);
                                        }
                                    });
                        }
                    });
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }

                // The avatar is loaded by ImageLoaderUtil into the row's image view.
                ImageLoaderUtil.displayImage(mContext, item.getUserPic(), holder.userPicView);
                holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A repeat tap on an already liked comment only restores the pressed icon
                        // and shows a toast; no request is sent.
                        if (CommentVoter.getInstance().isLiked(item.getThreadId(), item.getReplyId())) {
                            if (DayNightHelper.isNight()) {
                                holder.likeIconView.setFavorImg(R.drawable.comment_praise_pre);
                            } else {
                                holder.likeIconView.setFavorImg(R.drawable.comment_praise_pre);
                            }
                            MToast.showToastMessage(mContext.getString(R.string.comment_praise_already_toast));
                            return;
                        }

                        // When offline, the tap shows a toast and nothing else changes.
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.no_network);
                            return;
                        }

                        // 点赞
                        if (DayNightHelper.isNight()) {
                            holder.likeIconView.setFavorImg(R.drawable.comment_praise_pre);
                        } else {
                            holder.likeIconView.setFavorImg(R.drawable.comment_praise_pre);
                        }
                        AnimationHelper.loadScaleAnimation(mContext, holder.likeIconView).start();
                        holder.likeIconView.setDataSource(null);
                        int likeCount = item.getLikeCount();
                        item.setLikeCount(likeCount + 1);
                        holder.likeCountView.setText("" + item.getLikeCount());

                        // 已点赞状态
                        DayNightHelper.setTextColor(holder.likeCountView, CommentActivity.this, R.color.night_mark_color, R.color.color_ff6400);
                        // Clicks stay disabled until the vote callback runs, so quick repeat taps
                        // cannot send a second vote. Both the success and the failure path
                        // re-enable them.
                        holder.likeLayout.setClickable(false);
                        CommentVoter.getInstance().voteComment(mContext,
                                item,
                                new CommentVoter.VoteCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        holder.likeLayout.setClickable(true);
                                    }

                                    @Override
                                    public void onFailure(Object data) {
                                        // On failure, the optimistic count is lowered by one again
                                        // and any message from the vote is shown.
                                        // notifyDataSetChanged then rebinds the row, and its
                                        // colour and icon follow CommentVoter's liked state again.
                                        holder.likeLayout.setClickable(true);
                                        if (data != null) {
                                            MToast.showToastMessage("" + data);
                                        }
                                        int likeCount = item.getLikeCount();
                                        item.setLikeCount(likeCount - 1);
                                        notifyDataSetChanged();
                                    }
                                },
                                1);
                    }
                });
            }

            return view;
        }

        class CommentViewHolder {
            /**
             * Filled once per inflated row in getView and reused while the row is recycled.
             */
            public TextView userNameView;
            public TextView timeView;
            public MTextView contentView;
            public LinearLayout likeLayout;
            public TextView likeCountView;
            public TextView replyCountView;
            public ImageView userPicView;
            public TextView deleteView;
            public View bottomLineView;
            public FavorImageView likeIconView;
        }
    }

    /**
     * Keeps counts in mDataList in step with local broadcasts from other screens. Every matching
     * row triggers updateView.
     */
    private class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action becomes "", so none of the branches match.
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();

            if ("action_detail_comment_like_count_change".equals(action)) {
                // Like-count changes are applied only while another activity is on top of the
                // stack.
                if (CommentActivity.this == ActivityStack.getInstance().getTopActivity()) {
                    return;
                }

                String replyID = intent.getStringExtra("tag_reply_id");
                // The flag defaults to true when absent. A false flag leaves the count unchanged
                // but still redraws.
                boolean isDigPlus = intent.getBooleanExtra("tag_count_plus", true);

                // The whole list is scanned, so every row with this reply id is updated, not just
                // the first.
                for (DetailComment comment : mDataList) {
                    if (!TextUtils.isEmpty(replyID) && comment != null
                            && replyID.equals(comment.getReplyId())) {
                        // 更新状态
                        if (isDigPlus) {
                            comment.setLikeCount(comment.getLikeCount() + 1);
                        }

                        updateView();
                    }
                }
            } else if ("action_detail_comment_add".equals(action)) {
                // 二级评论数增减
                String rID = intent.getStringExtra("tag_parent_reply_id");
                if (!TextUtils.isEmpty(rID)) {
                    for (DetailComment comment : mDataList) {
                        if (comment != null && rID.equals(comment.getReplyId())) {
                            int count = comment.getReplyCount();
                            comment.setReplyCount(count + 1);

                            updateView();
                        }
                    }
                }
            } else if ("action_detail_comment_delete".equals(action)) {
                // 二级评论数增减
                String rID = intent.getStringExtra("tag_parent_reply_id");
                if (!TextUtils.isEmpty(rID)) {
                    for (DetailComment comment : mDataList) {
                        if (comment != null && rID.equals(comment.getReplyId())) {
                            int count = comment.getReplyCount();
                            // Decrements never go below zero. A count of 0 stays 0 but still
                            // triggers a redraw.
                            if (count > 0) {
                                comment.setReplyCount(count - 1);
                            }

                            updateView();
                        }
                    }
                }
            }
        }

        /**
         * The three actions registered here must match the strings compared in onReceive.
         */
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_detail_comment_like_count_change");
            filter.addAction("action_detail_comment_delete");
            filter.addAction("action_detail_comment_add");
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        public void unregister() {
            // An IllegalArgumentException, which the platform throws for a receiver that is not
            // registered, is caught and printed so that onDestroy can finish.
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
