/*
 * Shows a paged list of replies to the current user's comments, fetched from the
 * "comment/getuserreqreply" endpoint and drawn by an inner adapter. getNetData requests one page
 * of 20, turns each JSON entry into a DetailComment with a nested parentDetailComment for the
 * comment being answered, appends it to the shared mDataList and advances mLastPn. updateView then
 * redraws the list and updateTips picks one of three visible states. Each row offers a like button
 * with an optimistic count, a thread-title link, and a tap on the content that opens
 * CommentDetailActivity. All Context lookups resolve to the inherited mContext.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.external.kpi.KPILog;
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
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqReplyCommentFragment extends BaseCommentFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three tags identify the page and are the values onResume passes to KPILog on every
        // resume.
        mPageTab = "comment";
        mPageTag = "mycomment";
        mPageEntry = "my";
    }

    @Override
    public void onResume() {
        super.onResume();
        KPILog.sendAccessLog(mPageTab, mPageTag,  mPageEntry);
    }

    @Override
    public BaseAdapter getListAdapter() {
        return new ReplyAdapter();
    }

    @Override
    public void onFindView(View parentView) {
        super.onFindView(parentView);
    }

    /**
     * Redraws the rows before updateTips reads the adapter count, so the visible state matches the
     * current mDataList.
     */
    private void updateView() {
        mAdapter.notifyDataSetChanged();
        updateTips();
    }

    /**
     * Chooses exactly one visible view: the list when there are rows, the error view when empty
     * and offline, and the empty view when empty and online. A null adapter counts as zero rows.
     */
    private void updateTips() {
        int count = 0;
        if (mAdapter != null) {
            count = mAdapter.getCount();
        }

        if (count > 0) {
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getNetData(final boolean refresh) {
        // When offline, no request is made and mIsLoading is not set, so the error view can appear
        // right away.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showLoadMore(false);
            updateTips();
            return;
        }

        // A refresh restarts at page 1 and clears the rows immediately, so old replies are not
        // shown while the first page loads.
        if (refresh) {
            mLastPn = 1;
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.VISIBLE);
        }

        mIsLoading = true;
        // The query asks for page mLastPn with 20 rows; the 20 must stay equal to the short-page
        // check further down.
        StringBuilder sb = new StringBuilder();
        sb.append("method=get");
        sb.append("&pn=").append(mLastPn);
        sb.append("&order=1");
        sb.append("&rn=").append(20);
        Log.e("CommentDebug",sb.toString());
        String params = sb.toString();

        String api = ApiConstant.getApiBase("comment/getuserreqreply");
        HttpPoolManager.get(api, ApiParams.build("data", params), new JsonListener() {

            @Override
            public void onLoad(JSONObject response) {
                // Runs on every response, including null and error ones, so the loading spinner
                // and load-more footer are always reset.
                mIsLoading = false;
                mLoadingView.setVisibility(View.INVISIBLE);
                showLoadMore(false);

                if (response == null) {
                    return;
                }

                // Only status 0 is parsed. Any other status skips to the final updateView and
                // posts message 1 without adding rows.
                if (response.optInt("status") == 0) {
                    JSONObject data = response.optJSONObject("data");
                    // A missing data object or an empty list posts message 2, the same message
                    // sent after a short final page.
                    if (data == null) {
                        updateView();
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                        return;
                    }

                    JSONArray list = data.optJSONArray("list");
                    if (list == null || list.length() <= 0) {
                        updateView();
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                        return;
                    }

                    // Page 1 clears the rows again, so a first load that was not a refresh
                    // replaces the rows instead of adding to them. mLastPn advances only after a
                    // non-empty page arrives.
                    if (mLastPn == 1) {
                        mDataList.clear();
                    }
                    mLastPn += 1;

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject comment = list.optJSONObject(i);
                        // Null entries are skipped but still counted by list.length(), which the
                        // short-page check below uses.
                        if (comment == null) {
                            continue;
                        }
                        DetailComment detailComment = new DetailComment();
                        detailComment.setThreadId(comment.optString("thread_id"));
                        detailComment.setThreadTitle(comment.optString("thread_title"));
                        detailComment.setReplyId(comment.optString("reply_id"));
                        detailComment.setReplyCount(comment.optInt("reply_count"));
                        detailComment.setCreateTime(comment.optLong("create_time"));
                        detailComment.setUserName(comment.optString("replyer_name"));
                        detailComment.setUserPic(comment.optString("replyer_pic"));
                        detailComment.setContent(comment.optString("replyer_content"));
                        detailComment.setLikeCount(comment.optInt("like_count"));
                        detailComment.setThreadUrl(comment.optString("thread_url"));

                        String commentContent = comment.optString("receiver_content");
                        // The nested comment stands for the comment that was answered; its name
                        // and content come from the receiver fields.
                        detailComment.parentDetailComment= new DetailComment();
                        detailComment.parentDetailComment.setContent(commentContent);
                        detailComment.parentDetailComment.setUserName(comment.optString("receiver_name"));
                        // With no receiver content, the nested comment reuses this reply's own
                        // reply_id; otherwise it takes parent_id. The content-click handler passes
                        // this id to the detail screen.
                        if (TextUtils.isEmpty(commentContent)) {
                            detailComment.parentDetailComment.setReplyId(comment.optString("reply_id"));
                        } else {
                            detailComment.parentDetailComment.setReplyId(comment.optString("parent_id"));
                        }
                        detailComment.parentDetailComment.setThreadUrl(comment.optString("thread_url"));

                        mDataList.add(detailComment);
                    }

                    // Fewer than 20 entries means the last page: message 2 is posted and the
                    // method returns. A full page of 20 skips this block and posts message 1
                    // below.
                    if (list.length() < 20) {
                        updateView();
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                        return;
                    }
                }

                updateView();
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 0);
            }

            @Override
            public void onFailed(String errorStr) {
                mIsLoading = false;
                mLoadingView.setVisibility(View.INVISIBLE);
                showLoadMore(false);
                updateTips();
            }
        });

    }

    /**
     * Matches rows by reply id and adds one like to each match when hasPraise is true. updateView
     * runs once per matching row, even when hasPraise is false, and an empty replyId matches
     * nothing.
     */
    @Override
    public void onLoadStatus(String replyId, boolean hasPraise) {
        for (DetailComment detailComment : mDataList) {
            if (!TextUtils.isEmpty(replyId) && detailComment != null &&  replyId.equals(detailComment.getReplyId())) {
                if (hasPraise) {
                    detailComment.setLikeCount(detailComment.getLikeCount() + 1);
                }
                updateView();
            }
        }
    }

    @Override
    public void initData() {

    }

    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end return null; getView checks for null and then returns the row
            // view without binding it.
            return position < mDataList.size() ? mDataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final DetailComment detailComment;
            // Inflates and looks up the row's child views only for a new row, then stores them in
            // a ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getInflaterContext()).inflate(R.layout.view_my_comment_list_item, null);

                holder.username = (TextView) convertView.findViewById(R.id.comment_normal_username);
                holder.time = (TextView) convertView.findViewById(R.id.comment_normal_time);
                holder.content = (MTextView) convertView.findViewById(R.id.comment_normal_content);
                holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.comment_normal_like);
                holder.likeCountText = (TextView) convertView.findViewById(R.id.comment_normal_text_like_count);
                holder.childCommentCountText = (TextView) convertView.findViewById(R.id.comment_normal_text_child_comment_count);
                holder.userPic = (ImageView) convertView.findViewById(R.id.comment_normal_user_pic);
                holder.threadTitleText = (TextView) convertView.findViewById(R.id.mycomment_src_comment);
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);
                holder.likeIcon = (FavorImageView) convertView.findViewById(R.id
                        .comment_normal_text_like_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            detailComment = (DetailComment) getItem(position);
            if (detailComment != null) {
                holder.username.setText(detailComment.getUserName());
                // create_time is in seconds; multiplying by 1000L converts it to milliseconds, so
                // 90 becomes 90000. Using a long literal keeps large second values from
                // overflowing int.
                holder.time.setText(TimeUtils.formatRelativeTime(detailComment.getCreateTime() * 1000L));
                // When the answered comment has text, the row shows the reply in dark grey, then
                // "//", then "回复" with the answered user's name and text in light grey. Every
                // user-supplied part is HTML-encoded before Html.fromHtml parses it.
                if (detailComment.parentDetailComment != null
                        && !TextUtils.isEmpty(detailComment.parentDetailComment.getContent())) {
                    StringBuilder contentText = new StringBuilder();
                    contentText.append("<font color=\"#333333\">");
                    contentText.append(TextUtils.htmlEncode(detailComment.getContent()));
                    contentText.append("//");
                    contentText.append("</font>");
                    contentText.append("<font color=\"#999999\">");
                    contentText.append("回复");
                    contentText.append(TextUtils.htmlEncode(detailComment.parentDetailComment.getUserName()));
                    contentText.append(":");
                    contentText.append(TextUtils.htmlEncode(detailComment.parentDetailComment.getContent()));
                    contentText.append("</font>");
                    Spanned spanned = Html.fromHtml(contentText.toString());
                    holder.content.setText(spanned);
                } else {
                    holder.content.setText(detailComment.getContent());
                }


                // A reply count of 0 or less shows the plain label "回复"; a count of 3 shows
                // "3条回复".
                if (detailComment.getReplyCount() < 1) {
                    holder.childCommentCountText.setText("回复");
                } else {
                    holder.childCommentCountText.setText("" + detailComment.getReplyCount() + "条回复");
                }
                holder.content.setEllipsize(TextUtils.TruncateAt.END);
                holder.content.applyTextSize();

                // Listeners are set again on every bind because rows are recycled, so each click
                // refers to the comment currently shown in that row.
                holder.likeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An already-liked comment, or no network, ends the click with a toast
                        // before any count changes.
                        if (CommentVoter.getInstance().isLiked(detailComment.getThreadId(), detailComment.getReplyId())) {
                            MToast.showToastMessage(getToastContext().getString(R.string.comment_praise_already_toast));
                            return;
                        }
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.no_network);
                            return;
                        }
                        // Shows the like at once: it switches the icon, animates it and adds one
                        // to the count. It also makes the button unclickable until the vote
                        // returns, so a second tap cannot send a second vote.
                        holder.likeIcon.setFavorImg(R.drawable.comment_praise_pre);
                        AnimationHelper.loadScaleAnimation(getAnimContext(), holder.likeIcon).start();
                        holder.likeIcon.setDataSource(null);
                        detailComment.setLikeCount(detailComment.getLikeCount() + 1);
                        holder.likeCountText.setText("" + detailComment.getLikeCount());
                        holder.likeLayout.setClickable(false);
                        CommentVoter.getInstance().voteComment(getPraiseContext(), detailComment, new CommentVoter.VoteCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                holder.likeLayout.setClickable(true);
                            }

                            @Override
                            public void onFailure(Object message) {
                                // On failure the extra like is removed and the whole list is
                                // redrawn, which resets the count and the icon from the model for
                                // every visible row.
                                holder.likeLayout.setClickable(true);
                                if (message != null) {
                                    MToast.showToastMessage("" + message);
                                }

                                detailComment.setLikeCount(detailComment.getLikeCount() - 1);
                                ReplyAdapter.this.notifyDataSetChanged();
                            }

                        }, 1);

                    }
                });
                // The icon state comes from CommentVoter, not from the like count, so a row shows
                // as liked only when CommentVoter reports it as liked.
                if (CommentVoter.getInstance().isLiked(detailComment.getThreadId(), detailComment.getReplyId())) {
                    holder.likeIcon.setFavorImg(R.drawable.comment_praise_pre);
                } else {
                    holder.likeIcon.setFavorImg(R.drawable.comment_praise);
                }
                holder.likeCountText.setText("" + detailComment.getLikeCount());

                // Builds the thread line as a grey "原文: " label followed by the thread title, and
                // parses it as HTML.
                StringBuilder threadText = new StringBuilder();
                threadText.append("<font color=\"");
                threadText.append(getTextColor());
                threadText.append("\">原文: ");
                threadText.append("</font>");
                threadText.append(detailComment.getThreadTitle());
                holder.threadTitleText.setText(Html.fromHtml(threadText.toString()));
                ImageLoaderUtil.displayCircleImage(getImageContext(), detailComment.getUserPic(), holder.userPic);

                holder.threadTitleText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A non-empty content type opens the video detail; otherwise the replies
                        // for this comment are loaded.
                        if (!TextUtils.isEmpty(detailComment.getContentType())) {
                            openVideoDetail(detailComment);
                        } else {
                            loadReplies(detailComment);
                        }
                    }
                });

                ((View) holder.content.getParent()).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the thread URL, and also the nested comment's
                        // reply id and the nested comment itself. The reply id extra is added only
                        // when the nested comment is not null.
                        Intent intent = new Intent(getIntentContext(), CommentDetailActivity.class);
                        intent.putExtra("comment_tag", detailComment.getThreadUrl());
                        if (detailComment.parentDetailComment != null) {
                            intent.putExtra("comment_reply_tag", detailComment.parentDetailComment.getReplyId());
                        }
                        intent.putExtra("comment_tag_obj", detailComment.parentDetailComment);
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        /**
         * Fixed colour used for the "原文" label in the thread line.
         */
        private String getTextColor() {
            return "#333333";
        }

        /**
         * Holds the child views found on first inflation so a recycled row can be rebound without
         * calling findViewById again.
         */
        class ViewHolder {

            public TextView username;

            public TextView time;

            public MTextView content;

            public LinearLayout likeLayout;

            public TextView likeCountText;

            public TextView childCommentCountText;

            public TextView threadTitleText;

            public ImageView userPic;

            public View bottomLine;

            public FavorImageView likeIcon;

        }
    }

    /**
     * This and the five getters below all return mContext; each one names where its Context is
     * used in the adapter.
     */
    private Context getInflaterContext() {
        return mContext;
    }

    private Context getToastContext() {
        return mContext;
    }

    private Context getAnimContext() {
        return mContext;
    }

    private Context getPraiseContext() {
        return mContext;
    }

    private Context getImageContext() {
        return mContext;
    }

    private Context getIntentContext() {
        return mContext;
    }

}
