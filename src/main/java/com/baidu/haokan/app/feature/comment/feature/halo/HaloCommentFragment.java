/*
 * Shows the comment list for a halo page and gates who may post into it. onCreateView builds a
 * CommonCommentView with a HaloCommentAddView input bar, and onViewCreated connects the list's
 * data, click, add, delete and subscribe callbacks back to this fragment. The first page of
 * comments is fetched with "halo/detail" and later pages with "halo/commentList", both through
 * CommentListApi. Before the input opens, login, publish permission and halo status are checked in
 * that order; video page types (haloType 3 or 4) skip the last two. requestEntity, haloInfo,
 * mHaloId and vid are shared by the input bar, the KPI logs and the detail dialog.
 */
package com.baidu.haokan.app.feature.comment.feature.halo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ImageSaver;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub;
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater.CommentUpdateCallback;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper.CommentCallback;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.CommentListApi;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.comment.feature.halo.detail.HaloCommentDetailDialog;
import com.baidu.haokan.app.feature.comment.feature.immersive.CommentKpiLogger;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.share.ShareDialog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.halo.api.HaloPermissionApi;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloRewardDialogs;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloTermAuthDialog;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishPermInfo;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can override the empty hook methods below (bindComments, parseJson,
 * handleCommentPageState, handleCommentStatus, handleSubscribe) to react to list events;
 * isCommentEnabled implements HaloCommentGate with the same checks as the input bar.
 */
public class HaloCommentFragment extends BaseFragment implements HaloCommentGate {
    public HaloCommentAddView addCommentView;
    public HaloInfoEntity haloInfo;
    public CommonCommentView commentView;
    public ShareDialog shareDialog;
    public HaloCommentDetailDialog detailDialog;
    /**
     * Handed to the list view in onCreateView and changed later only through setRequestCmd, which
     * ignores empty values.
     */
    public String mRequestCmd = "halo/detail";
    /**
     * Passed to the detail dialog as its halo page type.
     */
    public String mLoc;
    public String vid;
    /**
     * 评论列表请求实体
     */
    public CommentRequestEntity requestEntity = new CommentRequestEntity();
    /**
     * Sent as "xid" in the input click log and as the halo id to the input bar and detail dialog;
     * stays empty until a caller sets it.
     */
    public String mHaloId = "";
    /**
     * Read only when the storage permission result arrives; if it is empty, no image is saved.
     */
    public String mLastImageUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every other lifecycle method dereferences commentView, so they rely on this running
        // first.
        commentView = new CommonCommentView(inflater.getContext(), false);
        commentView.setFullScreen(false);
        addCommentView = new HaloCommentAddView(inflater.getContext());
        commentView.setAddCommentView(addCommentView);
        commentView.setCommentRequestCmd(mRequestCmd);
        return commentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDetailDialog();
        commentView.setDataCallback(new CommentDataHandler() {
            @Override
            public boolean requestComments(CommentRequestEntity loadEntity, JsonListener listener, boolean loadMoreReq) {
                // The choice ignores mRequestCmd. Example: a load-more request uses
                // "halo/commentList", and any other request uses "halo/detail". Returning true
                // tells the list view that this fragment issued the request.
                String requestCmd = loadMoreReq ? "halo/commentList" : "halo/detail";
                HaloCommentFragment.this.requestComments(loadEntity, listener, requestCmd);
                return true;
            }

            @Override
            public boolean parseJson(JSONObject json, boolean isFirst) {
                return HaloCommentFragment.this.parseJson(json, isFirst);
            }

            @Override
            public void bindComments(CommentListEntity entity, CommentConf conf, boolean loadRemote) {
                HaloCommentFragment.this.bindComments(entity, conf, loadRemote);
            }

            @Override
            public boolean parseComments(CommentListEntity entity, CommentConf commentLevel, boolean isFirst) {
                // An isShow of 0 allows commenting, and any other value disables it. The input bar
                // also gets haloInfo's type, or 0 while haloInfo is null. Returning false leaves
                // the list view's own parsing in charge.
                boolean canComment = entity.isShow == 0;
                getAddCommentView().setHaloInfoEntity(haloInfo);
                getAddCommentView().setHaloPageContentType(haloInfo != null ? haloInfo.haloType : 0);
                getAddCommentView().setCanComment(canComment);
                getAddCommentView().setImgMode(commentLevel);
                getAddCommentView().setLikeStatus();
                return false;
            }

        });
        // The empty-state click opens the input directly, without the login, permission and status
        // checks that the text click runs.
        commentView.setOnEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentInput();
            }
        });

        commentView.setSpecialClickListener(new CommentReplyCallback() {
            @Override
            public void onReplyClick(DetailComment comment, int index) {
                showReplyInput(comment);
            }

            @Override
            public void onDetailClick(DetailComment comment, int index) {
                showDetailDialog(comment);
            }
        });

        commentView.setCommentAddListener(new CommentUpdateCallback() {
            @Override
            public void onAfterUpdate(CommentPageState state) {
                //数据统计
                getAddCommentView().setLogValues(vid);
                // The input is hidden after a successful add, before the page state goes to the
                // subclass hook.
                getAddCommentView().showCommentInput(false);
                HaloCommentFragment.this.handleCommentPageState(state);
            }
        });

        commentView.setCommentDeleteListener(new CommentCallback() {
            @Override
            public void onCommentUpdated(CommentStatus status) {
                HaloCommentFragment.this.handleCommentStatus(status);
            }
        });

        commentView.setCommentAuthorSubscribeListener(new CommentCallbackHub() {
            @Override
            public void onAuthorSubscribe(SubscribeEventHelper.SubscribeEvent subscribeEvent) {
                handleSubscribe(subscribeEvent);
            }
        });

        addCommentView.setOnCommentAddCallback(new CommentEventListener() {
            @Override
            public void onCommentEvent(DetailComment comment, String urlKey, String threadId, String logFrom, boolean isReply) {
                // The send request carries the "halo/commentDel" command and its API base. mFrom
                // comes from the shared requestEntity, and the two middle fields are left empty.
                commentView.sendComment(comment, CommentRequestEntity.newInstance(urlKey, threadId,
                        requestEntity.mFrom,
                        "", "",
                        ApiConstant.getApiBase("halo/commentDel"),
                        "halo/commentDel"
                ), logFrom, isReply);
                CommentKpiLogger.sendReplySendClick(getHaloType(), comment.getHaloId());
                if (comment == null) {
                    return;
                }
                // Shows any reward that the server attached to the posted comment as toast info.
                HaloRewardDialogs.showHaloReward(mContext, comment.getToastInfo());
            }
        });

        addCommentView.setAddCommentTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged with xid and vid before any check, so a tap that a check
                // then blocks is still counted.
                List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
                values.add(new AbstractMap.SimpleEntry<>("xid", mHaloId));
                values.add(new AbstractMap.SimpleEntry<>("vid", vid));
                KPILog.sendClickLog("post_comment_input", "", "", "", values);
                // The checks run in order and stop at the first failure. Each failing check has
                // already shown its own prompt or dialog.
                if (!checkLogin()) {
                    return;
                }
                if (!checkPermission()) {
                    return;
                }
                if (!checkHaloStatus()) {
                    return;
                }
                showCommentInput();
            }
        });
    }

    /**
     * Returns false right away when logged out and opens the login popup. A successful login does
     * not reopen the input, so the user must tap again. On non-video pages the login also reloads
     * publish permission, which checkPermission later reads from HaloPrefs.
     */
    public boolean checkLogin() {
        if (!UserEntity.get().isLogin()) {
            PopupManager.getInstance().openCommentLogin(mContext, new ILoginListener() {
                @Override
                public void onSuccess() {
                    if (!isVideoPageType()) {
                        HaloPermissionApi.loadPublishAuth(null);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Created once and wired to commentView so that changes made in the dialog reach the main
     * list. It must run after onCreateView has built commentView.
     */
    private void initDetailDialog() {
        if (detailDialog == null) {
            detailDialog = new HaloCommentDetailDialog(mContext, this);
            detailDialog.setCommentCallback(commentView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pushes whatever requestEntity holds now, including one set through setLoadParam before
        // the view existed.
        commentView.setLoadParam(requestEntity);
        commentView.setLoadingVisible(false);
    }

    public void showCommentInput() {
        // Does nothing while the list status is 0 or 1. For other statuses it opens a top-level
        // input if commenting is allowed, or shows a toast if not.
        if (commentView.getStatus() != 0 && commentView.getStatus() != 1) {
            if (addCommentView.isCommentAllowed()) {
                addCommentView.setHintEdit(Application.get().getResources().getString(R.string.video_detail_comment_hint));
                // Clearing the reply info makes the next send a top-level comment on the thread
                // rather than a reply.
                addCommentView.setInfo(requestEntity.mUrlKey, requestEntity.mThreadId, mHaloId);
                addCommentView.setReplyInfo("", "");
                addCommentView.setLogValues(vid);
                addCommentView.showCommentInput(true);
            } else {
                if (commentView.getStatus() == 1) {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.no_network));
                } else {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.video_detail_cannot_comment_string));
                }
            }
        }
    }

    /**
     * Applies only to non-video pages, using cached permission info. A comment flag of 0 opens the
     * term-authorization dialog with the medal name, exam URL, halo id and vid, and blocks the
     * input.
     */
    public boolean checkPermission() {
        if (!isVideoPageType()) {
            HaloPublishPermInfo permInfo = HaloPrefs.getPermInfo();
            if (permInfo.getComment() == 0) {
                new HaloTermAuthDialog(permInfo.getMedalName(), permInfo.getExamUrl(), mHaloId, vid).show(mContext);
                return false;
            }
        }
        return true;
    }

    /**
     * On non-video pages, a missing haloInfo and a status other than "publish" both block with the
     * same toast. Video pages always pass.
     */
    public boolean checkHaloStatus() {
        if (!isVideoPageType()) {
            if (haloInfo == null) {
                MToast.showToastMessage(mContext.getString(R.string.halo_detail_comment_examination_passed_replay));
                return false;
            }
            if (!"publish".equals(haloInfo.haloStatus)) {
                MToast.showToastMessage(mContext.getString(R.string.halo_detail_comment_examination_passed_replay));
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same three checks as the input click. The hint becomes "回复" plus the user name, or
     * falls back to the bar's default when the name is empty. A null comment clears the reply
     * target without refreshing the url key and thread id.
     */
    public void showReplyInput(DetailComment comment) {
        if (!checkLogin()) {
            return;
        }
        if (!checkPermission()) {
            return;
        }
        if (!checkHaloStatus()) {
            return;
        }
        if (comment != null) {
            if (TextUtils.isEmpty(comment.getUserName())) {
                addCommentView.setHintEdit(null);
            } else {
                addCommentView.setHintEdit("回复" + comment.getUserName());
            }
            addCommentView.setInfo(requestEntity.mUrlKey, requestEntity.mThreadId, mHaloId);
            addCommentView.setReplyInfo(comment.getReplyId(), comment.getUserName());
        } else {
            addCommentView.setReplyInfo("", "");
        }
        addCommentView.setLogValues(vid);
        addCommentView.showCommentInput(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscription events reach the list only after this registration, and they stop in
        // onDestroy.
        commentView.registerSubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        addCommentView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commentView.unregisterSubscribe();
        // Posts a CommentPopupWindowEntity(true) event for EventBus subscribers as the fragment is
        // destroyed, and closes any share dialog that is still showing.
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismissDialog();
        }
    }

    /**
     * Updates both the field and the list view. Empty input leaves the current command unchanged.
     */
    public void setRequestCmd(String requestCmd) {
        if (TextUtils.isEmpty(requestCmd)) {
            return;
        }
        mRequestCmd = requestCmd;
        commentView.setCommentRequestCmd(requestCmd);
    }

    public void requestComments(CommentRequestEntity loadEntity, JsonListener listener, String requestCmd) {
        // The page number comes from loadEntity.mPn, and the API base is derived from the same
        // command string that is sent with the request.
        CommentListApi.fetchReplyPage(loadEntity, loadEntity.mPn, listener, ApiConstant.getApiBase(requestCmd), requestCmd);
    }

    /**
     * Empty hooks, meant to be overridden.
     */
    public void bindComments(CommentListEntity entity, CommentConf commentLevel, boolean loadRemote) {

    }

    public boolean parseJson(JSONObject json, boolean isFirst) {
        return false;
    }

    public void handleCommentPageState(CommentPageState state) {
    }

    public void handleCommentStatus(CommentStatus status) {
    }

    public void handleSubscribe(SubscribeEventHelper.SubscribeEvent subscribeEvent) {
    }

    public void showDetailDialog(DetailComment comment) {
        // A comment that was already reported only gets a toast. The dialog opens only if it is
        // not already showing.
        if (comment.isReportSuccess()) {
            MToast.showToastMessage(Application.get().getResources().getString(R.string.comment_report_repetition));
            return;
        }
        if (!detailDialog.isShowing()) {
            // The copy carries the reply id, so the shared requestEntity keeps no reply id.
            CommentRequestEntity loadEntity = requestEntity.copy();
            loadEntity.mReplyId = comment.getReplyId();
            comment.setHaloId(mHaloId);
            // Delete goes through "halo/commentDel", and replies are listed from the
            // "halo/commentList" base.
            comment.setRequestCmd("halo/commentDel");
            comment.setApiBase(ApiConstant.getApiBase("halo/commentList"));
            // After this call the fragment's command stays "halo/commentList"; nothing in this
            // class sets it back.
            setRequestCmd("halo/commentList");
            detailDialog.setHaloId(mHaloId);
            detailDialog.setLogValues(vid);
            detailDialog.setHaloPageType(mLoc);
            detailDialog.setHaloPageContentType(haloInfo != null ? haloInfo.haloType : 0);
            detailDialog.showDialog(getActivity(), loadEntity, comment);
        }
    }

    /**
     * A null entity keeps the current one. If the view does not exist yet, the entity is stored
     * and onActivityCreated pushes it later.
     */
    public void setLoadParam(CommentRequestEntity entity) {
        if (entity != null) {
            requestEntity = entity;
        }
        if (commentView == null) {
            return;
        }
        commentView.setLoadParam(requestEntity);
    }

    /**
     * A null entity is ignored, so an earlier haloInfo remains in use.
     */
    public void setHaloInfoEntity(HaloInfoEntity entity) {
        if (entity == null) {
            return;
        }
        haloInfo = entity;
    }

    public HaloCommentAddView getAddCommentView() {
        return addCommentView;
    }

    @Override
    public boolean isCommentEnabled() {
        // Short-circuits in the same order as the input click, so a failure at login never shows
        // the permission dialog.
        return checkLogin() && checkPermission() && checkHaloStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1002 saves mLastImageUrl. Saving needs the first result to be granted and the URL
        // to be non-empty, and any exception from saving is caught here. All other codes go to the
        // base class.
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && !TextUtils.isEmpty(mLastImageUrl)) {
                try {
                    ImageSaver.saveImage(getActivity(), mLastImageUrl, 2);
                } catch (Exception e) {
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private String getHaloType() {
        if (haloInfo == null) {
            return "";
        }
        // Used as the type in the reply-send KPI log. Example: 1 gives "topic"; 2, 3 and 4 all
        // give "vote"; a null haloInfo gives "".
        return haloInfo.haloType == 1 ? "topic" : "vote";
    }

    private boolean isVideoPageType() {
        if (haloInfo == null) {
            return false;
        }
        // A null haloInfo counts as a non-video page, so the permission and status checks still
        // apply; checkHaloStatus then fails on the null.
        return haloInfo.haloType == 3 || haloInfo.haloType == 4;
    }

}
