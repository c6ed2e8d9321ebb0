/*
 * Shows the replies the current user has received on their comments, loaded page by page from the
 * comment/getuserrecreply endpoint into the inherited mDataList and drawn by the inner
 * ReplyAdapter. getNetData fetches one page of 20, starting again from page 1 when asked to clear.
 * It turns each JSON entry into a DetailComment whose parentDetailComment holds the comment that
 * was replied to, then refreshes the adapter and the empty or error tips and posts handler message
 * 1 or 2. The inherited fields mLastPn, mIsLoading and mDataList are shared by the loader, the
 * adapter and onLoadStatus. Each row shows the reply with its quoted parent, handles likes through
 * CommentVoter with an early count change, and opens CommentDetailActivity when tapped.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 收到的评论回复列表
 */

public class RecReplyCommentFragment extends BaseCommentFragment {
    /**
     * Sets the tab, tag and entry values that onResume sends with the access log and that the like
     * click log sends.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageTab = "comment";
        mPageTag = "commentme";
        mPageEntry = "my";
    }

    @Override
    public void onFindView(View findView) {
        super.onFindView(findView);
    }

    /**
     * The extras become the fragment arguments, so a new instance can read them back through
     * getArguments.
     */
    public static RecReplyCommentFragment newInstance(Bundle extras) {
        RecReplyCommentFragment fragment = new RecReplyCommentFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Sends the access log each time the fragment resumes, not only on first creation, using the
     * values set in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
    }

    /**
     * The adapter reads mDataList directly and keeps no copy, so any change to the list shows
     * after notifyDataSetChanged.
     */
    @Override
    public BaseAdapter getListAdapter() {
        return new ReplyAdapter();
    }

    /**
     * Picks one of three screen states. If the adapter has rows, the list is shown. With no rows,
     * the error view is shown when offline and the empty view with its message variant when
     * online. For example, an empty first page received while online leaves count 0 and shows the
     * empty view.
     */
    private void updateTips() {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        if(count > 0) {
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            if(!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setChildVisible("from_type_message"); //评论为空
                mErrorView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When offline, returns before touching mIsLoading or mLastPn, so a later call asks for the
     * same page again.
     */
    @Override
    public void getNetData(boolean isClear) {
        if(!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showLoadMore(false);
            updateTips();
            return;
        }
        // A clearing load resets to page 1 and empties the list before the request, so old rows
        // are not shown while it runs. Only this kind of load shows the loading view.
        if(isClear) {
            mLastPn = 1;
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mIsLoading = true;
        // Requests page mLastPn, 20 rows, order=1. For example, mLastPn 3 gives
        // "method=get&pn=3&order=1&rn=20".
        String method = "method=get&pn=" + mLastPn + "&order=1&rn=20";
        HttpPoolManager.get(ApiConstant.getApiBase("comment/getuserrecreply"), ApiParams.buildParams("data", method), new JsonListener() {
            @Override
            public void onLoad(JSONObject object) {
                // The loading flags are reset before any check, so every return path below leaves
                // mIsLoading false. A null response returns without refreshing the views.
                mIsLoading = false;
                mLoadingView.setVisibility(View.INVISIBLE);
                showLoadMore(false);
                if (object == null) {
                    return;
                }

                // Status 0 means success. Any other status refreshes the view and posts message 1,
                // the same message as a page that has more after it.
                int status = object.optInt("status");
                if (status == 0) {
                    JSONObject subObj = object.optJSONObject("data");
                    // A missing data object, or a null or empty list, refreshes the view and posts
                    // message 2, the same as the is_over case.
                    if(subObj == null) {
                        updateView();
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                        return;
                    }

                    JSONArray list = subObj.optJSONArray("list");
                    if (list == null || list.length() <= 0) {
                        updateView();
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                        return;
                    }

                    boolean is_over = subObj.optBoolean("is_over");
                    // Load more is shown only while the server reports more pages.
                    if (!is_over) {
                        showLoadMore(true);
                    }

                    // Clearing again here makes any page-1 response replace the list, even when
                    // the call was not a clearing one.
                    if(mLastPn == 1) {
                        mDataList.clear();
                    }

                    // The page counter moves forward only after a non-empty successful page. An
                    // empty, failed or non-zero-status response leaves it as it is, so the same
                    // page is asked for next time.
                    mLastPn++;

                    // Null entries in the array are skipped. The other entries are appended in
                    // server order.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jobj = list.optJSONObject(i);
                        if (jobj != null) {
                            DetailComment commentModel = new DetailComment();
                            commentModel.setThreadId(jobj.optString("thread_id"));
                            commentModel.setReplyId(jobj.optString("reply_id"));
                            commentModel.setUserName(jobj.optString("uname"));
                            commentModel.setCreateTime(jobj.optLong("create_time"));
                            commentModel.setLikeCount(jobj.optInt("like_count"));
                            commentModel.setDislikeCount(jobj.optInt("dislike_count"));
                            commentModel.setUserPic(jobj.optString("avatar"));
                            commentModel.setThreadTitle(jobj.optString("thread_title"));
                            commentModel.setReplyCount(jobj.optInt("reply_count"));
                            commentModel.setContent(jobj.optString("replyer_content"));
                            commentModel.setThreadUrl(jobj.optString("thread_url"));

                            // The parent model gets the replied-to text and author from the
                            // receiver fields, parent_id as its reply id and the same thread_url
                            // as the reply.
                            commentModel.parentDetailComment = new DetailComment();
                            commentModel.parentDetailComment.setContent(jobj.optString("receiver_content"));
                            commentModel.parentDetailComment.setUserName(jobj.optString("receiver_name"));
                            commentModel.parentDetailComment.setReplyId(jobj.optString("parent_id"));
                            commentModel.parentDetailComment.setThreadUrl(jobj.optString("thread_url"));
                            mDataList.add(commentModel);
                        }
                    }

                    // Both branches refresh the view. Only the handler message differs: 2 when
                    // is_over is true, 1 otherwise.
                    if(is_over) {
                        updateView();
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 0);
                    } else {
                        updateView();
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 0);
                    }
                } else {
                    updateView();
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 0);
                }
            }

            @Override
            public void onFailed(String msg) {
                mIsLoading = false;
                mLoadingView.setVisibility(View.INVISIBLE);
                showLoadMore(false);
                updateTips();
            }
        });
    }

    /**
     * Refreshes the rows, then the tips. The tips depend on getCount, which reads mDataList.
     */
    private void updateView() {
        mAdapter.notifyDataSetChanged();
        updateTips();
    }

    /**
     * Every entry whose reply id equals a non-empty replyId is refreshed. Its like count goes up
     * by one only when isSuccess is true. If the id appears twice, each copy is incremented and
     * the view is refreshed once per match.
     */
    @Override
    public void onLoadStatus(String replyId, boolean isSuccess) {
        for (DetailComment data : mDataList) {
            if (!TextUtils.isEmpty(replyId) && data != null && replyId.equals(data.getReplyId())) {
                if (isSuccess) {
                    data.setLikeCount(data.getLikeCount() + 1);
                }
                updateView();
            }
        }
    }

    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end give null, and getView then returns the row without
            // binding any data.
            if (position < mDataList.size()) {
                return mDataList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // New rows are inflated without a parent and keep their holder in the view tag.
            // Recycled rows reuse the holder and skip the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.view_my_comment_list_item, null);

                holder.userName = (TextView) view.findViewById(R.id.comment_normal_username);
                holder.createTime = (TextView) view.findViewById(R.id.comment_normal_time);
                holder.content = (MTextView) view.findViewById(R.id.comment_normal_content);
                holder.likeContainer = (LinearLayout) view.findViewById(R.id.comment_normal_like);
                holder.likeCountText = (TextView) view.findViewById(R.id.comment_normal_text_like_count);
                holder.avatar = (ImageView) view.findViewById(R.id.comment_normal_user_pic);
                holder.sourceComment = (TextView) view.findViewById(R.id.mycomment_src_comment);
                holder.bottomLine = view.findViewById(R.id.bottom_line);
                holder.likeButton = (LikeButton) view.findViewById(R.id.like_button);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final DetailComment item = (DetailComment) getItem(position);

            if (item != null) {

                holder.userName.setText(item.getUserName());

                // create_time is multiplied by 1000 to turn seconds into milliseconds before
                // relative formatting.
                holder.createTime.setText(TimeUtils.formatRelativeTime(
                        item.getCreateTime() * 1000));

                //拼html
                StringBuilder builder = new StringBuilder();
                // The reply text is shown dark grey and followed by " //", then the parent is
                // shown light grey as 回复name:content. All user text is HTML-encoded, so markup
                // typed in a comment shows as plain text. For example, reply "hi" to parent "A"
                // saying "ok" renders as "hi //回复A:ok".
                builder.append("<font color=\"" + "#333333" + "\">").
                        append(TextUtils.htmlEncode(item.getContent()))
                        .append(" //").append("</font>");

                builder.append("<font color=\"" + "#999999" + "\">").append("回复")
                        .append(TextUtils.htmlEncode(item.parentDetailComment.getUserName()) + ":")
                        .append(TextUtils.htmlEncode(item.parentDetailComment.getContent()) + "")
                        .append("</font>");

                // Emotion codes are replaced after HTML parsing, so they work on the styled text.
                Spanned prCotent = Html.fromHtml(builder.toString());
                holder.content.setText(EmotionParser.getInstance().
                        parseEmotion(mContext, prCotent, holder.content));

                holder.content.applyTextSize();

                // The like button itself is not clickable, so taps go through the container, which
                // checks the vote state first and then calls likeButton.callOnClick. All listeners
                // are set again on every bind because a recycled row may now hold a different
                // item.
                holder.likeButton.setClickable(false);
                final ViewHolder finalHolder = holder;
                holder.likeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The container stays disabled until the vote finishes, fails or is
                        // refused, which blocks repeated votes. It is enabled again in onSuccess,
                        // onFailure, onUnliked, the offline branch and the already-liked branch.
                        finalHolder.likeContainer.setClickable(false);
                        // Six tags go with the like click log. pos is the row position in the
                        // list.
                        List<AbstractMap.SimpleEntry<String, String>> tagValues = new ArrayList<AbstractMap.SimpleEntry<String, String>>(6);
                        tagValues.add(new AbstractMap.SimpleEntry<String, String>("entry",
                                item.getEntry()));
                        tagValues.add(new AbstractMap.SimpleEntry<String, String>("videotype",
                                item.getVideoType()));
                        tagValues.add(new AbstractMap.SimpleEntry<String, String>("vid",
                                item.getVid()));
                        tagValues.add(new AbstractMap.SimpleEntry<String, String>("name",
                                "点赞"));
                        tagValues.add(new AbstractMap.SimpleEntry<String, String>("loc",
                                "bar_zone"));
                        tagValues.add(new AbstractMap.SimpleEntry<String, String>("pos",
                                String.valueOf(position)));
                        KPILog.sendRealClickLog("comment_click", "comment_like", mPageTab, mPageTag,
                                tagValues);

                        // A comment CommentVoter already marks as liked only gets a toast and the
                        // liked state. No vote is sent.
                        if (CommentVoter.getInstance().isLiked(item.getThreadId(), item.getReplyId())) {
                            MToast.showToastMessage(mContext.getString(R.string.comment_praise_already_toast));
                            finalHolder.likeButton.setLiked(true);
                            finalHolder.likeContainer.setClickable(true);
                        } else {
                            finalHolder.likeButton.callOnClick();
                        }
                    }
                });
                holder.likeButton.setOnLikeListener(new LikeListener() {
                    @Override
                    public void onLiked(LikeButton likeButton) {
                        // When offline, the button is reset to unliked and the container is
                        // enabled again, with no count change.
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.no_network);
                            finalHolder.likeButton.setLiked(false);
                            finalHolder.likeContainer.setClickable(true);
                            return;
                        }
                        // The count goes up before the server answers. onFailure takes the one
                        // back and refreshes the list.
                        item.setLikeCount(item.getLikeCount() + 1);
                        CommentTextHelper.setLikeCountText(finalHolder.likeCountText, item.getLikeCount());
                        CommentVoter.getInstance().voteComment(mContext, item, new CommentVoter.VoteCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                finalHolder.likeContainer.setClickable(true);
                            }

                            @Override
                            public void onFailure(Object data) {
                                finalHolder.likeContainer.setClickable(true);
                                if (data != null) {
                                    MToast.showToastMessage(data + "");
                                }

                                //点赞失败，还原点赞数
                                item.setLikeCount(item.getLikeCount() - 1);
                                CommentTextHelper.setLikeCountText(finalHolder.likeCountText, item.getLikeCount());
                                notifyDataSetChanged();
                            }
                        }, 1);
                    }

                    @Override
                    public void onUnliked(LikeButton likeButton) {
                        finalHolder.likeContainer.setClickable(true);
                    }
                });

                // The liked state comes from CommentVoter on every bind, so a recycled row does
                // not keep the state of its previous item.
                if (CommentVoter.getInstance().isLiked(item.getThreadId(), item.getReplyId())) {
                    finalHolder.likeButton.setLiked(true);
                } else {
                    finalHolder.likeButton.setLiked(false);
                }

                // The count is set from the model on every bind, so it includes any early
                // increments made by the like listener.
                CommentTextHelper.setLikeCountText(holder.likeCountText, item.getLikeCount());

                // The source line is shown only when there is a thread title. Tapping it opens the
                // video detail for this item.
                if (!TextUtils.isEmpty(item.getThreadTitle())) {
                    String textColor = getTextColor();
                    holder.sourceComment.setVisibility(View.VISIBLE);
                    holder.sourceComment.setText(Html.fromHtml("<font color=\"" + textColor + "\">原文: </font>" +
                            item.getThreadTitle()));
                    holder.sourceComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openVideoDetail(item);
                        }
                    });
                } else {
                    holder.sourceComment.setVisibility(View.GONE);
                }

                ImageLoaderUtil.displayCircleImage(mContext, item.getUserPic(), holder.avatar);

                ((View)holder.content.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(mContext, CommentDetailActivity.class);
                        detailIntent.putExtra("comment_tag", item.getThreadUrl());

                        if(item.parentDetailComment != null) {
                            detailIntent.putExtra("comment_reply_tag", item.parentDetailComment.getReplyId());
                        }

                        detailIntent.putExtra("comment_tag_obj", item.parentDetailComment);
                        startActivity(detailIntent);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(mContext, CommentDetailActivity.class);
                        detailIntent.putExtra("comment_tag", item.getThreadUrl());

                        if(item.parentDetailComment != null) {
                            detailIntent.putExtra("comment_reply_tag", item.parentDetailComment.getReplyId());
                        }

                        detailIntent.putExtra("index", position);
                        detailIntent.putExtra("comment_tag_obj", item.parentDetailComment);
                        startActivity(detailIntent);
                    }
                });
            }
            return view;
        }

        /**
         * A fixed colour for the "原文:" label.
         */
        private String getTextColor() {
            String textColor = "#333333";
            return textColor;
        }

        /**
         * Caches the row's subviews and is stored as the row's tag, so a recycled row can be bound
         * without looking them up again.
         */
        class ViewHolder {
            public TextView userName;
            public TextView createTime;
            public MTextView content;
            public LinearLayout likeContainer;
            public TextView likeCountText;
            public ImageView avatar;
            public TextView sourceComment;
            public View bottomLine;
            public LikeButton likeButton;
        }
    }

    @Override
    public void initData() {
    }
}
