/*
 * Shows a halo card's comment thread as a bottom sheet dialog fragment sized to fill the screen
 * below a full-width 16:9 area. A caller sets the callback, log values and halo ids, then calls
 * showDialog, which stores the request entity and head comment before adding the fragment.
 * onCreateView builds the views, and onActivityCreated wires them to those stored values, so that
 * order must hold. Reply input goes through HaloCommentDetailAddView and is gated by
 * HaloCommentGate, and sent comments are pushed back into CommonCommentDetailView. The instance
 * receives skin changes from the creation of its view until onDestroy.
 */
package com.baidu.haokan.app.feature.comment.feature.halo.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentCallback;
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.comment.feature.dynamic.DynamicCommentLog;
import com.baidu.haokan.app.feature.comment.feature.halo.HaloCommentGate;
import com.baidu.haokan.app.feature.comment.feature.immersive.CommentKpiLogger;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloRewardDialogs;
import com.baidu.rm.utils.StatusBarUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片评论详情弹层
 */
public class HaloCommentDetailDialog extends BottomSheetDialogFragment implements SkinChangeListener {

    public CommonCommentDetailView commentDetailView;

    public ImageView closeButton;

    public View titleBar;

    /**
     * videoType, id, authorId and logFrom are read here only as parameters for the send and
     * blacklist logs.
     */
    public String videoType;

    public String id;

    public String authorId;

    /**
     * Passed to the add view and to the KPI click log; set through setLogValues.
     */
    public String mVid;

    public String mHaloId;

    /**
     * Set by showDialog before the fragment is added; onActivityCreated, showReplyInput and
     * replyTo read mUrlKey, mThreadId and mFrom from it, so it must be non-null by then.
     */
    public CommentRequestEntity requestEntity;

    /**
     * Context given at construction; onStart reads display metrics from it and the reward dialog
     * is shown on it, independent of when the fragment attaches.
     */
    public Context mContext;

    /**
     * Handed to the detail view in initViews, so setCommentCallback must be called before
     * onCreateView to take effect.
     */
    public CommentCallback commentCallback;

    /**
     * Head comment of the thread; used as the reply target when the empty header is tapped and as
     * the fallback in showReplyInput.
     */
    public DetailComment mDetailComment;

    public HaloCommentGate haloHelper;

    public HaloCommentDetailAddView addCommentView;

    public String haloPageType;

    public int pageContentType;

    public String logFrom;

    public void setCommentCallback(CommentCallback callback) {
        commentCallback = callback;
    }

    /**
     * Keeps the context and gate for later use; nothing is built until the fragment's view is
     * created.
     */
    public HaloCommentDetailDialog(Context context, HaloCommentGate haloHelper) {
        mContext = context;
        this.haloHelper = haloHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the ACTION_DOWN of Back is consumed, so the matching ACTION_UP does not
                    // reach the dialog's default handling a second time.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissAllowingStateLoss();
                        return true;
                    }
                    return false;
                }
            });
            Window window = getDialog().getWindow();
            if (window != null) {
                StatusBarUtils.applyStatusBarColorStyle(window, true, -1, false);
            }
        }

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dynamic_comment_detail,
                container, false);
        // Posted because the view has no parent sheet until it is attached; after layout,
        // BottomSheetBehavior.from can find it on the container.
        view.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
                behavior.setHideable(true);
                // Skipping the collapsed state makes a downward drag hide the sheet instead of
                // stopping half open.
                behavior.setSkipCollapsed(true);
                if (getDialog() != null) {
                    BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                    if (dialog != null) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        });
        initViews(view);
        SkinManager.getInstance().addSkinChangeListener(this);
        return view;
    }

    /**
     * Looks up the views and creates the add-comment view; onActivityCreated depends on all of
     * these fields being set here.
     */
    private void initViews(View view) {
        commentDetailView = (CommonCommentDetailView) view.findViewById(R.id.comment_view);
        commentDetailView.isFullScreen = false;
        closeButton = (ImageView) view.findViewById(R.id.close);
        titleBar = view.findViewById(R.id.f_title_bar);
        commentDetailView.setListener(commentCallback);
        addCommentView = new HaloCommentDetailAddView(view.getContext());
        commentDetailView.setAddCommentView(addCommentView);

        // Day mode uses the layout's own colors, so skin resources are applied here only at night.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    /**
     * Applies skin-aware backgrounds and the close icon, then lets the detail view and add view
     * restyle themselves; it is also the changeSkin path.
     */
    public void fixDarkMode() {
        SkinViewUtils.setBackgroundColor(getContext(), commentDetailView, R.color.color_bg1);

        SkinViewUtils.setImageResource2(getContext(), closeButton, R.drawable.image_143);
        SkinViewUtils.setBackgroundColor(getContext(), titleBar, R.color.color_bg1);

        if (commentDetailView != null) {
            commentDetailView.fixDarkMode();
        }

        if (addCommentView != null) {
            addCommentView.applySkin();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after initViews, so closeButton and commentDetailView are already non-null.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        commentDetailView.setLoadParam(requestEntity, mDetailComment);
        // The halo page reads nothing back from the loaded data.
        commentDetailView.setDataCallback(new CommentDataHandler() {
        });
        // A deleted reply and a blacklisted author reach the list page through commentCallback,
        // which the detail view tells itself (onRequest, onOperationDone).

        commentDetailView.setHeaderEmptyViewClickListener(new CommentHeaderView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (addCommentView != null) {
                    addCommentView.setHaloPageType(haloPageType);
                    addCommentView.setLogValues(mVid);
                }
                replyTo(mDetailComment);
            }
        });

        // After a new comment is added to the list, logs a successful send and closes the input
        // dialog.
        commentDetailView.setCommentAddListener(new CommentListUpdater.CommentUpdateCallback() {
            @Override
            public void onAfterUpdate(CommentPageState pageState) {
                DynamicCommentLog.logCommentSend(true, true, videoType, logFrom, id, authorId);
                if (addCommentView != null) {
                    addCommentView.dismissDialog();
                }
            }
        });
        commentDetailView.setOnAddBlackListClickListener(new CommentActions.OperationStateListener() {
            @Override
            public void onStateChanged(CommentOperationEntity entity, boolean added) {
                CommentActionLog.logBlacklistJoin(added, false, id, "dynamic_detail");
            }
        });
        commentDetailView.setSpecialClickListener(new CommentReplyCallback() {
            @Override
            public void onReplyClick(DetailComment comment, int position) {
                showReplyInput(comment);
            }
        });

        // When the add view reports a posted reply, builds a request entity from its urlKey and
        // threadId plus requestEntity.mFrom, reloads that parent's child comments with the new
        // text, and shows the reward toast carried by the parent comment.
        addCommentView.setOnCommentAddCallback(new CommentEventListener() {
            @Override
            public void onCommentEvent(DetailComment parentComment, String urlKey, String threadId, String cmt,
                    boolean isVideoPlay) {
                String url = ApiConstant.getApiBase("comment/v1/delete");
                String parseKey = "comment/v1/delete";
                commentDetailView.loadChildComments(parentComment, CommentRequestEntity.newInstance(urlKey, threadId,
                        requestEntity.mFrom, "", "", url, parseKey), cmt, isVideoPlay);
                if (parentComment != null) {
                    HaloRewardDialogs.showHaloReward(mContext, parentComment.getToastInfo());
                }
            }
        });
        addCommentView.setAddCommentTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaloCommentDetailDialog.this.dismiss();
            }
        });

        // Points loading at the halo comment list and marks it as having no further pages, so no
        // load-more request is made.
        commentDetailView.setCommentDetailParseKey("halo/commentList");
        commentDetailView.setApiBase(ApiConstant.getApiBase("halo/commentList"));
        commentDetailView.setHasMore(false);
        // Paired with unregisterSubscribeReceiver in onDestroy.
        commentDetailView.registerSubscribeReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            View bottomSheet = getDialog().findViewById(com.baidu.ufosdk.R.id.design_bottom_sheet);
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int height = mContext.getResources().getDisplayMetrics().heightPixels;
            // Sheet height is the screen height minus the height of a full-width 16:9 area; on a
            // 1080 by 2340 screen, 1080 * 9 / 16 is 607 in integer math, giving 1733 pixels.
            bottomSheet.getLayoutParams().height = height - width * 9 / 16;
            if (getDialog().getWindow() != null) {
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Dims the content behind the sheet to 40 percent.
                params.dimAmount = 0.4f;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        addCommentView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        commentDetailView.unregisterSubscribeReceiver();

        // Notifies subscribers of CommentPopupWindowEntity that this popup has closed, after the
        // receiver is unregistered.
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public void changeSkin(boolean isNight) {
        fixDarkMode();
    }

    /**
     * False before the dialog exists or once it is hidden.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 设置kpi log 要用的vid等参数
     */

    public void setLogValues(String vid) {
        mVid = vid;
    }

    /**
     * 设置kpi log 要用的haloId
     */

    public void setHaloId(String haloID) {
        // An empty id is ignored, so the earlier value of mHaloId is kept.
        if (TextUtils.isEmpty(haloID)) {
            return;
        }
        mHaloId = haloID;
    }

    /**
     * Does nothing when the gate disables comments. With a comment, sets the hint to reply to its
     * author (no hint if the name is empty) and the target ids; with null, falls back to the head
     * comment's reply info only.
     */
    public void showReplyInput(DetailComment comment) {
        if (!haloHelper.isCommentEnabled()) return;
        if (null != comment) {
            if (TextUtils.isEmpty(comment.getUserName())) {
                addCommentView.setHintEdit(null);
            } else {
                addCommentView.setHintEdit("回复" + comment.getUserName());
            }
            addCommentView.setInfo(requestEntity.mUrlKey, requestEntity.mThreadId, mHaloId);
            addCommentView.setReplyInfo(comment.getReplyId(), comment.getUserName());
        } else if (null != mDetailComment) {
            addCommentView.setReplyInfo(mDetailComment.getReplyId(), mDetailComment.getUserName());
        }
        addCommentView.setLogValues(mVid);
        addCommentView.setHaloPageType(haloPageType);
        addCommentView.showCommentInput(true);

    }

    /**
     * Stores the entity and head comment first because the lifecycle callbacks read them. Does
     * nothing unless the context is a FragmentActivity, and any exception from the transaction is
     * caught here.
     */
    public void showDialog(Context context, CommentRequestEntity entity, DetailComment mDetailComment) {
        this.requestEntity = entity;
        this.mDetailComment = mDetailComment;
        if (context instanceof FragmentActivity) {
            try {
                FragmentActivity activity = (FragmentActivity) context;
                FragmentManager ft = activity.getSupportFragmentManager();
                Fragment fragment = ft.findFragmentByTag("");
                // When a fragment with that tag and this instance are both added, the call leaves
                // the dialog as it is.
                if (fragment != null && fragment.isAdded() && isAdded()) {
                } else {
                    // Removes this instance synchronously first so that showNow can add it again
                    // without it still being attached.
                    ft.beginTransaction().remove(this).commitNow();
                    super.showNow(ft, "");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the add dialog addressed to the given comment's author; the KPI click log is sent even
     * when the views are not yet created.
     */
    public void replyTo(DetailComment comment) {
        if (commentDetailView != null) {
            if (addCommentView != null) {
                addCommentView.openDialogWithInfo(requestEntity.mUrlKey, requestEntity.mThreadId,
                        comment.getReplyId(), comment.getUserName(), mHaloId);
            }
        }

        CommentKpiLogger.sendEmotionPostRealClick(mVid, mHaloId, pageContentType);
    }

    public void setHaloPageType(String haloPageType) {
        this.haloPageType = haloPageType;
    }

    /**
     * Sent with the KPI click log in replyTo.
     */
    public void setHaloPageContentType(int pageContentType) {
        this.pageContentType = pageContentType;
    }
}
