/*
 * Turns the JSON answer of a comment detail request into the root comment, its reply list and the
 * loading, empty and input state of the comment detail view. Both callbacks first end the loading
 * state. onLoad then walks data, status, detail and list in that order. A missing data or detail
 * object, or a status other than 0 or 508, shows a toast and posts a TabParamBuilder event of type
 * 10011. Paging relies on the view's mLastPn: page 1 replaces the reply list, and each page that
 * has replies raises it by one.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDetailView$24 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView detailView;
    /**
     * Only forwarded to refreshTop after a page that has replies.
     */
    public boolean refresh;

    public CommentDetailView$24(final CommentDetailView detailView, final boolean refresh) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = detailView;
            args[1] = refresh;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailView = detailView;
        this.refresh = refresh;
    }

    @Override
    public void onLoad(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, json) == null) {
            // Loading ends before any parsing, so a null answer or any early return below still
            // leaves the view ready for the next request.
            detailView.mLoadingView.setVisibility(View.INVISIBLE);
            CommentDetailView.setLoading(detailView, false);
            CommentDetailView.setLoadMoreVisible(detailView, false);
            if (json == null) {
                return;
            }
            // A missing "data" object leads to the warning toast and the 10011 event in the last
            // branch.
            JSONObject jsonObject = json.optJSONObject("data");
            if (jsonObject != null) {
                // optInt returns 0 when "status" is absent, so a missing status is treated as
                // success.
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    JSONObject detail = jsonObject.optJSONObject("detail");
                    // Without a detail object the comment is left unchanged; only the toast and
                    // the event happen.
                    if (detail == null) {
                        CommentDetailView.showToast(detailView, "评论数据获取有误,请重新尝试");
                        EventBus.getDefault().post(new TabParamBuilder().setType(10011));
                        return;
                    }
                    CommentDetailView.getComment(detailView).setThreadUrl(jsonObject.optString("thread_url"));
                    CommentDetailView.getComment(detailView).setThreadTitle(jsonObject.optString("thread_title"));
                    CommentDetailView.getComment(detailView).setThreadPic(jsonObject.optString("thread_pic"));
                    CommentDetailView.getComment(detailView).setContentType(jsonObject.optString("content_type"));
                    // comment_count is used three times: as the reply count, as mTotalCount and as
                    // childCount; a value of 12 sets all three to 12.
                    CommentDetailView.getComment(detailView).setReplyCount(jsonObject.optInt("comment_count"));
                    //VIP标识
                    CommentDetailView.getComment(detailView).setVip(jsonObject.optInt("vip"));
                    //总数
                    detailView.mTotalCount = jsonObject.optInt("comment_count");
                    //父类的childCount
                    CommentDetailView.getComment(detailView).childCount = detailView.mTotalCount;
                    // The root comment is parsed with both flags false, while each reply below is
                    // parsed with both true.
                    CommentDetailView.parseComment(CommentDetailView.getComment(detailView), detail, false, false);
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // With no list array, the adapter gets the reply list as it stands, so replies
                    // from earlier pages stay, yet the empty view is shown.
                    if (jsonArray == null) {
                        CommentDetailView.getAdapter(detailView).setCommentList(CommentDetailView.getComment(detailView).getChildCommentList());
                        CommentDetailView.getAdapter(detailView).notifyDataSetChanged();
                        CommentDetailView.getEmptyView(detailView).setVisibility(View.VISIBLE);
                        // The input opens 500 ms later here, against 200 ms when the array is
                        // present but empty.
                        detailView.mAddCommentView.postDelayed(new CommentDetailView$24$2(this), 500);
                        CommentDetailView.setupTopDataDefault(detailView);
                        CommentDetailView.refreshTips(detailView);
                        // Message 2 is the same one sent below when is_over is true, posted with
                        // no delay.
                        detailView.handler.sendMessageDelayed(detailView.handler.obtainMessage(2), 0);
                        return;
                    }
                    // An empty array leaves mLastPn and the reply list unchanged.
                    if (jsonArray.length() <= 0) {
                        CommentDetailView.getEmptyView(detailView).setVisibility(View.VISIBLE);
                        detailView.mAddCommentView.postDelayed(new CommentDetailView$24$1(this), 200);

                        CommentDetailView.getAdapter(detailView).setCommentList(CommentDetailView.getComment(detailView).getChildCommentList());
                        CommentDetailView.getAdapter(detailView).notifyDataSetChanged();
                        CommentDetailView.setupTopDataDefault(detailView);
                        CommentDetailView.refreshTips(detailView);
                        detailView.handler.sendMessageDelayed(detailView.handler.obtainMessage(2), 0);
                        return;
                    }
                    // Only the first page clears earlier replies: with mLastPn at 1 the list is
                    // emptied and refilled and mLastPn becomes 2, so page 2 then appends.
                    if (detailView.mLastPn == 1) {
                        CommentDetailView.getComment(detailView).getChildCommentList().clear();
                    }
                    ++detailView.mLastPn;
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject child = jsonArray.optJSONObject(i);
                        // Null entries in the array are skipped.
                        if (child != null) {
                            DetailComment comment = new DetailComment();
                            CommentDetailView.parseComment(comment, child, true, true);
                            CommentDetailView.getComment(detailView).getChildCommentList().add(comment);
                        }
                    }
                    CommentDetailView.getEmptyView(detailView).setVisibility(View.GONE);
                    //刷新child list
                    CommentDetailView.getAdapter(detailView).setCommentList(CommentDetailView.getComment(detailView).getChildCommentList());
                    CommentDetailView.getAdapter(detailView).notifyDataSetChanged();
                    //刷新上方root提示条
                    CommentDetailView.refreshTop(detailView, refresh);
                    CommentDetailView.refreshTips(detailView);
                    // optBoolean gives false when is_over is absent, so message 1 is sent unless
                    // the response marks the list as over.
                    if (jsonObject.optBoolean("is_over")) {
                        detailView.handler.sendMessageDelayed(detailView.handler.obtainMessage(2), 0);
                    } else {
                        detailView.handler.sendMessageDelayed(detailView.handler.obtainMessage(1), 0);
                    }
                } else {
                    // The status is read again here; 508 only disables commenting and hides the
                    // add-comment view, with no toast and no event.
                    if (508 == jsonObject.optInt("status")) {
                        CommentDetailView.getDetailData(detailView).setCanAddComment(false);
                        detailView.mAddCommentView.setVisibility(View.GONE);
                    } else {
                        // Any other status shows the response's msg text and posts the same 10011
                        // event as the missing-data cases.
                        CommentDetailView.showErrorToast(detailView, jsonObject.optString("msg"));
                        EventBus.getDefault().post(new TabParamBuilder().setType(10011));
                        return;
                    }
                }
            } else {
                CommentDetailView.showWarningToast(detailView, "评论数据获取有误,请重新尝试");
                EventBus.getDefault().post(new TabParamBuilder().setType(10011));
                return;
            }
        }
    }

    /**
     * Failure ends the loading state and hides the loading and load-more views. The list, the empty
     * view and the comment stay as they were.
     */
    @Override
    public void onFailed(String error) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, error) == null) {
            detailView.mLoadingView.setVisibility(View.INVISIBLE);
            // The request is over: without this the view would ignore every later loadComment.
            CommentDetailView.setLoading(detailView, false);
            CommentDetailView.setLoadMoreVisible(detailView, false);
        }
    }
}
