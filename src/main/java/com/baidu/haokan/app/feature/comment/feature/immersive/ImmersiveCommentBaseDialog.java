package com.baidu.haokan.app.feature.comment.feature.immersive;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;

/**
 * The half-screen comment sheet of the immersive pages (list and detail): a title bar with a close
 * button over the comment view that the subclass builds in createContentView. The comment view
 * takes an ImmersiveCommentViewProvider, whose footer is the comment bar (getAddView).
 */
public abstract class ImmersiveCommentBaseDialog extends DialogFragment {

    /** Share of the screen height that the sheet covers. */
    private static final float HEIGHT_RATIO = 0.7f;

    private TextView titleView;
    private ImmersiveCommentAddView addView;
    private String inputVid;
    private String inputThreadId;
    private String inputUrlKey;

    /** Tag the sheet is shown under, so one page shows it once. */
    public abstract String getDialogTag();

    /** The comment view of the sheet (a CommonCommentView or a CommonCommentDetailView). */
    public abstract View createContentView(Context context);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.lorvidor.elvetor.R.layout.layout_immersive_comment_dialog, container, false);
        titleView = (TextView) root.findViewById(com.lorvidor.elvetor.R.id.immersive_comment_title);
        root.findViewById(com.lorvidor.elvetor.R.id.immersive_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        FrameLayout contentLayout = (FrameLayout) root.findViewById(com.lorvidor.elvetor.R.id.immersive_comment_content);
        View contentView = createContentView(inflater.getContext());
        addView = null;
        if (contentView != null) {
            ImmersiveCommentViewProvider provider = new ImmersiveCommentViewProvider();
            if (contentView instanceof CommonCommentView) {
                ((CommonCommentView) contentView).setCommentListener(provider);
            }
            if (contentView instanceof CommonCommentDetailView) {
                ((CommonCommentDetailView) contentView).setHeaderProvider(provider);
            }
            addView = provider.getAddView();
            contentLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * HEIGHT_RATIO);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (addView != null) {
            addView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // The comment bar registered itself on the event bus and may hold its input dialog open.
        if (addView != null) {
            addView.release();
        }
        super.onDestroyView();
    }

    /**
     * Shows the sheet over a FragmentActivity; a sheet that is already added stays as it is.
     */
    public void show(Context context) {
        if (!(context instanceof FragmentActivity) || isAdded()) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        showNow(fragmentManager, getDialogTag());
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImmersiveCommentAddView getAddView() {
        return addView;
    }

    /**
     * Points the comment bar at the video and the comment replied to, and opens its input.
     */
    public void showCommentInput(String vid, String threadId, String urlKey, String replyId, String name, String parentName) {
        inputVid = vid;
        inputThreadId = threadId;
        inputUrlKey = urlKey;
        if (addView == null) {
            return;
        }
        addView.setRequestData(vid, threadId, urlKey, replyId, name, parentName);
        addView.showInputDialog();
    }

    /**
     * After a send or a close the next input is a comment on the video again, not a reply.
     */
    public void resetState() {
        if (addView == null || TextUtils.isEmpty(inputVid)) {
            return;
        }
        addView.setRequestData(inputVid, inputThreadId, inputUrlKey, "", "", "");
    }
}
