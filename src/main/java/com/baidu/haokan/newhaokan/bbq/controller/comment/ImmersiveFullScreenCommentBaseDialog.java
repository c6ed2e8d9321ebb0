/*
 * Shows a full-screen comment panel as a dialog fragment, with a title, a close button and a
 * comment view that subclasses supply. When the view is built, the subclass's comment view is
 * wired to a shared CommentHolders object, which then provides the add-comment view used for input
 * and panel visibility. After the activity is created, the close button and the input dialog's
 * dismissal are hooked up. On dismiss, open sub-dialogs are closed, the playback listener is
 * cleared, system UI is shown again and a popup event is posted. Reports go through a picker
 * dialog, and only the reason the user picks is sent to the reporter.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.operation.CommentReportHelper;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentBroadcaster;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentDialogs;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.view.CommentHolders;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.view.FullScreenCommentAddView;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.view.FullScreenReportDialog;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Subclasses must give a fragment tag, which show uses to detect an existing instance, and usually
 * override createCommentView.
 */
public abstract class ImmersiveFullScreenCommentBaseDialog extends ImmersiveFullScreenBaseDialog {
    public transient /* synthetic */ FieldHolder $fh;
    public ImageView closeButton;
    public View contentView;
    public FragmentActivity activity;
    /**
     * Cleared in onDismiss, so a listener set before showing only lasts for one display.
     */
    public CommentPlaybackListener listener;
    public LinearLayout mRootView;
    public TextView mTitle;
    /**
     * Set only when createCommentView returns a view; otherwise it stays null.
     */
    public FullScreenCommentAddView commentAddView;
    public FullScreenReportDialog reportDialog;

    /**
     * submitReport returns true once the picker is shown, whatever the user then chooses; the
     * request's reason is filled in and sent only inside the item click.
     */
    public CommentReportHelper.ReportCallback reportCallback = new CommentReportHelper.ReportCallback() {
        @Override
        public boolean submitReport(final ArrayList<ReportBean> reportTypeList, String threadId, String replyId,
                                    final CommentReporter reporter) {
            final ReportRequest reportRequest = new ReportRequest();
            reportRequest.threadId = threadId;
            reportRequest.replyId = replyId;
            // A new picker is made on each report, and the field keeps the latest one so onDismiss
            // can close it.
            reportDialog = new FullScreenReportDialog();
            reportDialog.showReportDialog(getActivity(), reportTypeList, new FullScreenReportDialog.ItemClickListener() {
                @Override
                public void onItemClick(ReportBean clickReport) {
                    reportRequest.reason = clickReport.reason;
                    reporter.report(reportRequest);
                }
            });
            return true;
        }

        @Override
        public void onReportFailed(boolean fromFullVideo, ReportRequest reportRequest) {
            // Failed reports are handed to the broadcaster with their request unchanged.
            CommentBroadcaster.postCommentReport(reportRequest);
        }
    };

    public void setListener(CommentPlaybackListener l) {
        this.listener = l;
    }

    public CommentPlaybackListener getListener() {
        return listener;
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the dialog base attaches the returned root itself.
        mRootView = (LinearLayout) inflater.inflate(R.layout.layout_fullscreen_comment_list, container, false);
        mTitle = (TextView) mRootView.findViewById(R.id.fullscreen_comment_title);
        closeButton = (ImageView) mRootView.findViewById(R.id.fullscreen_comment_close);
        // Clicks that reach the root layout itself close the whole panel.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // One holders object serves as the list's comment listener or the detail view's header
        // provider, and it also owns the add-comment view read below.
        final CommentHolders holders = new CommentHolders();
        contentView = createCommentView(inflater, container, savedInstanceState);
        if (contentView != null) {
            // The comment view is fixed at 375 dp wide and fills the height. For example, on a
            // 3x-density screen it is about 1125 px.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2pix(Application.get(), 375),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mRootView.addView(contentView);
            if (contentView instanceof CommonCommentView) {
                ((CommonCommentView) contentView).setCommentListener(holders);
            }
            if (contentView instanceof CommonCommentDetailView) {
                ((CommonCommentDetailView) contentView).setHeaderProvider(holders);
            }
            // Read only after the view has been wired to the holders.
            commentAddView = holders.getCommentAddView();
        }

        return mRootView;
    }

    public abstract String getFragmentTag();

    // Subclasses supply the comment list or detail view; null leaves the panel without comments.
    public View createCommentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a comment view, neither the close button nor the input-dismiss listener is set.
        if (contentView == null) {
            return;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a root click, the close button dismisses even after state is saved.
                dismissAllowingStateLoss();
            }
        });
        commentAddView.commentInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs only while this dialog is still open; it hides system UI again and reports
                // playback as not toggled, i.e. false.
                if (getDialog() != null && isShow()) {
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        CommentDialogs.hideSystemUi(getDialog().getWindow().getDecorView());
                    }
                    if (listener != null) {
                        listener.onPlaybackToggle(false);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentAddView != null) {
            commentAddView.onResume();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (commentAddView != null && commentAddView.isShowing()) {
            // Must run before listener is cleared, so the listener still receives
            // onPlaybackToggle(false).
            setPanelVisible(false);
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismissAllowingStateLoss();
        }
        listener = null;
        super.onDismiss(dialog);

        if (getDialog() != null && getDialog().getWindow() != null) {
            CommentDialogs.showSystemUi(getDialog().getWindow().getDecorView());
        }
        // Cleanup runs after super.onDismiss: system UI is restored, any delete dialog is closed,
        // and an event with true is posted.
        CommentDialogs.dismissDeleteDialog();
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
    }

    public void show(Context context) {
        // Any context other than a FragmentActivity is ignored, and exceptions from the
        // transaction are swallowed.
        if (context instanceof FragmentActivity) {
            try {
                activity = (FragmentActivity) context;
                FragmentManager manager = activity.getSupportFragmentManager();
                if (manager == null) {
                    return;
                }
                String fragmentTag = getFragmentTag();
                Fragment fragment = manager.findFragmentByTag(fragmentTag);
                // Skips showing when a fragment with this tag is already added and this instance
                // is added too.
                if (fragment != null && fragment.isAdded() && this.isAdded()) {
                    return;
                }
                // Removing this fragment synchronously first keeps showNow from adding a fragment
                // that is already added.
                manager.beginTransaction().remove(this).commitNow();
                //use showNow instead of regular way.
                super.showNow(manager, fragmentTag);
            } catch (Exception e) {
            }

        }
    }

    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Requires commentAddView to be non-null. The listener hears the same flag before the add
     * view's visibility changes.
     */
    public void setPanelVisible(boolean out) {
        if (listener != null) {
            listener.onPlaybackToggle(out);
        }
        commentAddView.setVisible(out);
    }
}
