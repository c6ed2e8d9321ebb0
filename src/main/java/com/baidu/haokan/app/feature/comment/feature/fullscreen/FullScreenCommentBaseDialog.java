/*
 * Builds the comment panel inside the fullscreen dialog. The panel is a root LinearLayout with a
 * title and close button, and the subclass's comment view is appended to it at 375dp wide. A
 * CommentHolders instance becomes the comment view's listener or header provider, and it supplies
 * commentAddView, whose visibility is reported through VisibilityListener. show(Context) attaches
 * the fragment under the subclass's tag. onDismiss hides the add view and any report dialog,
 * restores system UI and posts a CommentPopupWindowEntity on EventBus. reportCallback opens a
 * FullScreenReportDialog and sends the chosen reason through the caller's reporter.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen;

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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public abstract class FullScreenCommentBaseDialog extends FullScreenBaseDialog {


    /**
     * Result of createCommentView; when null, onActivityCreated skips all listener wiring.
     */
    public View contentView;
    /**
     * Set by show(Context) from the context passed in.
     */
    public FragmentActivity activity;
    public TextView mTitle;
    public ImageView closeButton;
    /**
     * Taken from the holders after the comment view is wired; stays null when there is no comment
     * view, hence the null checks in onResume and onDismiss.
     */
    public FullScreenCommentAddView commentAddView;
    /**
     * Cleared in onDismiss, so callbacks stop once the panel closes.
     */
    public VisibilityListener listener;
    public LinearLayout mRootView;
    /**
     * Holds the most recent dialog opened by reportCallback; onDismiss closes it if it is still
     * showing.
     */
    public FullScreenReportDialog reportDialog;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(com.lorvidor.elvetor.R.layout.layout_fullscreen_comment_list, container, false);
        mRootView = layout;
        mTitle = (TextView) layout.findViewById(com.lorvidor.elvetor.R.id.fullscreen_comment_title);
        closeButton = (ImageView) layout.findViewById(com.lorvidor.elvetor.R.id.fullscreen_comment_close);
        // 设置点击空白区域
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that land on the root itself, outside its children, close the panel.
                dismiss();
            }
        });
        // One holders object serves both as comment listener and as header provider, depending on
        // the view type.
        CommentHolders holders = new CommentHolders();
        contentView = createCommentView(inflater, container, savedInstanceState);
        if (contentView != null) {
            // Width comes from DisplayUtils.dip2pix with 375, and height fills the parent.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2pix(Application.get(), 375), ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(contentView);
            if (contentView instanceof CommonCommentView) {
                ((CommonCommentView) contentView).setCommentListener(holders);
            }
            // This check is independent of the previous one, so a view matching both gets both
            // hookups.
            if (contentView instanceof CommonCommentDetailView) {
                ((CommonCommentDetailView) contentView).setHeaderProvider(holders);
            }
            commentAddView = holders.getCommentAddView();
        }
        return layout;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a comment view there is no add view to wire, so setup stops here.
        if (contentView == null) {
            return;
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        commentAddView.commentInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Acts only while this panel is still showing, so closing the input after the
                // panel is gone changes nothing.
                if (getDialog() != null && isShow()) {
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        CommentDialogs.hideSystemUi(getDialog().getWindow().getDecorView());
                    }
                    if (listener != null) {
                        listener.onVisibilityChanged(false);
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
        // The add view is hidden before the listener is cleared below, so the listener still
        // receives false.
        if (commentAddView != null && commentAddView.isShowing()) {
            setCommentAddVisible(false);
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismissAllowingStateLoss();
        }
        listener = null;
        super.onDismiss(dialog);
        // Restores the system UI that onResume and the input-dismiss handler hid.
        if (getDialog() != null && getDialog().getWindow() != null){
            CommentDialogs.showSystemUi(getDialog().getWindow().getDecorView());
        }
        CommentDialogs.dismissDeleteDialog();
        // EventBus subscribers are told through a CommentPopupWindowEntity built with true.
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
    }

    public void show(Context context) {
        // Contexts that are not a FragmentActivity are ignored and nothing is shown.
        if (context instanceof FragmentActivity) {
            // Any exception in this block is caught and dropped, leaving the panel unshown.
            try {
                activity = (FragmentActivity) context;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager == null) {
                    return;
                }
                String tag = getFragmentTag();
                Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);

                if (fragmentByTag != null) {
                    // Returns early only if a fragment with this tag is added and this instance is
                    // added too; otherwise it re-shows.
                    boolean b = fragmentByTag.isAdded() && this.isAdded();

                    if (b) {
                        return;
                    }
                }

                // commitNow removes this fragment synchronously, so showNow can add it again under
                // the same tag.
                fragmentManager.beginTransaction().remove(this).commitNow();
                super.showNow(fragmentManager, tag);
            } catch (Exception e) {
            }
        }
    }
    public boolean isShow() {

        // True only while the dialog exists and is currently showing.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The same tag is used for the lookup and for showNow.
     */
    public abstract String getFragmentTag();

    /**
     * 实际的评论页面，比如是入口页，是二级页
     */
    public View createCommentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default null yields a panel with only the title and close button.
        return null;
    }

    public VisibilityListener getListener() {
        return listener;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void setCommentAddVisible(boolean show) {
        // The listener hears the new state before commentAddView changes.
        if (listener != null) {
            listener.onVisibilityChanged(show);
        }
        commentAddView.setVisible(show);
    }

    // 举报时弹出全屏举报弹窗，选中理由后提交
    public CommentReportHelper.ReportCallback reportCallback = new CommentReportHelper.ReportCallback() {
        @Override
        public boolean submitReport(ArrayList<ReportBean> reportBeanList, String threadId, String replyId, final CommentReporter reporter) {
            // Thread and reply ids are filled now, and the reason only once the user picks an
            // item.
            final ReportRequest request = new ReportRequest();
            request.threadId = threadId;
            request.replyId = replyId;
            // Replaces the previous reference, so onDismiss closes only the newest report dialog.
            reportDialog = new FullScreenReportDialog();
            reportDialog.showReportDialog(getActivity(),
                    reportBeanList, new FullScreenReportDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(ReportBean bean) {

                            request.reason = bean.reason;
                            // The report is sent only after a reason is chosen; closing the dialog
                            // without choosing sends nothing.
                            reporter.report(request);
                        }
                    });
            return true;
        }

        @Override
        public void onReportFailed(boolean isReplySelf, ReportRequest reportRequest) {
            // Failed reports are passed on through CommentBroadcaster with the original request.
            CommentBroadcaster.postCommentReport(reportRequest);
        }
    };

}
