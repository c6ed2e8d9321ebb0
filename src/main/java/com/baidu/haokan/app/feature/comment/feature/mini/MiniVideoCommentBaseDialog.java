/*
 * Base for a bottom-sheet dialog fragment that places a comment view, supplied by a subclass, into
 * an inflated layout together with a MiniVideoCommentAddView input bar. It is opened through
 * show(Context), which records the activity, shows the fragment synchronously and subscribes it to
 * skin changes. onDismiss removes that subscription and posts a CommentPopupWindowEntity on the
 * default EventBus. createContentView fills the shared view fields that onViewCreated, fixDarkMode
 * and updateAddCommentParams read later, so those calls depend on it having run first. Subclasses
 * can override the tag, the sheet height, the dim amount and the dialog factory.
 */
package com.baidu.haokan.app.feature.comment.feature.mini;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 迷你视频评论弹窗基类
 */
public abstract class MiniVideoCommentBaseDialog extends BottomSheetDialogFragment implements SkinChangeListener {


    /**
     * Set by show(Context) or lazily from getActivity(); it is the preferred context for the input
     * bar and the source of resources for dark mode.
     */
    public FragmentActivity activity;
    public LinearLayout mRootView;
    /**
     * Created for each content view and handed to the comment view, so the list or detail view and
     * this dialog drive the same input bar.
     */
    public MiniVideoCommentAddView commentAddView;
    public TextView mTitle;
    public ImageView closeButton;
    public View dialogParent;
    /**
     * Statistics values stored by setKpiLog; this class only stores them and never reads them.
     */
    public String kpiEntry;
    public String mVid;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog from a subclass's createDialog takes priority; the null default falls back to
        // the standard bottom-sheet dialog.
        Dialog dialog = createDialog();
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the down event acts, so one back press dismisses once; returning true
                // consumes the key, and dismissAllowingStateLoss avoids failing if the activity
                // has already saved its state.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View root = createContentView(inflater, container, savedInstanceState);
        if (root == null) {
            root = super.onCreateView(inflater, container, savedInstanceState);
        }
        if (root != null && getActivity() != null) {
            final View dialogView = root;
            // Posted so it runs after layout, when the measured height is known. The peek height
            // is set to that height so the sheet opens showing the whole content, and the parent's
            // background is set to transparent so only the content's own background shows.
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) dialogView.getParent();
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) parent.getLayoutParams()).getBehavior();
                    if (behavior instanceof BottomSheetBehavior) {
                        ((BottomSheetBehavior) behavior).setPeekHeight(dialogView.getMeasuredHeight());
                    }
                    parent.setBackgroundColor(0);
                }
            });

        }
        return root;
    }

    public View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mRootView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_mini_video_comment, container, false);
        if (activity == null) {
            activity = getActivity();
        }
        // The context falls back from the activity to the fragment's context and then to the
        // inflater's, so the input bar and the comment view get a context even before
        // show(Context) has set activity.
        Context context = activity;
        if (context == null) {
            context = getContext() == null ? inflater.getContext() : getContext();
        }
        commentAddView = new MiniVideoCommentAddView(context);
        View commentView = createCommentView(context);
        if (commentView != null) {
            commentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Only these two view types take the input bar; any other view is added without one.
            if (commentView instanceof CommonCommentView) {
                ((CommonCommentView) commentView).setAddCommentView(commentAddView);
            } else if (commentView instanceof CommonCommentDetailView) {
                ((CommonCommentDetailView) commentView).setAddCommentView(commentAddView);
            }
            mRootView.addView(commentView);
        }
        mTitle = mRootView.findViewById(R.id.mini_comment_title);
        closeButton = mRootView.findViewById(R.id.mini_comment_close);
        dialogParent = mRootView.findViewById(R.id.dialog_parent);
        // Night styling is applied once here; later switches arrive through changeSkin while
        // show(Context) has the listener registered.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // closeButton is looked up in createContentView, which runs earlier through onCreateView.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }


    public void fixDarkMode() {
        try {
            if (activity == null) {
                activity = getActivity();
            }
            // Returns before changing anything while the views are not yet inflated, so an early
            // changeSkin call has no effect.
            if (dialogParent == null || mTitle == null || closeButton == null) {
                return;
            }
            dialogParent.setBackgroundColor(activity.getResources().getColor(R.color.color_bg1));
            mTitle.setTextColor(activity.getResources().getColor(R.color.color_tx2));
            closeButton.setImageResource(R.drawable.image_143);
            if (commentAddView != null) {
                commentAddView.darkMode();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void changeSkin(boolean isNight) {
        fixDarkMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and reapplies the size. The sheet container is sized to
        // getSheetHeightDp converted to pixels, the window dim comes from getDimAmount, and
        // ADJUST_PAN makes the keyboard shift the window instead of resizing it.
        if (getDialog() != null && getActivity()!=null) {
            View bottomSheet = getDialog().findViewById(com.baidu.ufosdk.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = DisplayUtils.dip2pix(getActivity(), getSheetHeightDp());
                if (getDialog().getWindow() != null) {
                    Window dialogWindow = getDialog().getWindow();
                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                    layoutParams.dimAmount = getDimAmount();
                    dialogWindow.setAttributes(layoutParams);
                    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted with the flag true on every dismissal; removing the listener here pairs with its
        // registration in show(Context).
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    /**
     * The inherited show entry points do nothing, so show(Context) is the only path that displays
     * this dialog; this transaction form returns -1 instead of a back-stack id.
     */
    @Deprecated
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return -1;
    }

    @Deprecated
    @Override
    public void show(FragmentManager manager, String tag) {

    }

    @Deprecated
    @Override
    public void showNow(FragmentManager manager, String tag) {

    }

    /**
     * Ignores any context that is not a FragmentActivity. Showing is skipped only when an added
     * fragment already exists under the tag and this instance is also added. showNow commits at
     * once, so the views exist when the call returns. The skin listener is registered even when
     * showing is skipped.
     */
    public void show(Context context) {
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            try {
                String tag = getFragmentTag();
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                Fragment f = fm.findFragmentByTag(tag);
                if (f == null || !f.isAdded() || !this.isAdded()) {
                    super.showNow(fm, tag);
                }
                SkinManager.getInstance().addSkinChangeListener(this);
            } catch (Exception e) {
            }

        }
    }

    /**
     * 设置统计所需要的数据
     */
    public void setKpiLog(String entry, String vid) {
        this.kpiEntry = entry;
        this.mVid = vid;
    }

    /**
     * 更新发布框 params
     */
    public void updateAddCommentParams(boolean canComment, boolean isUp, String url, String commentObj) {
        // Does nothing until createContentView has created the input bar.
        if (commentAddView == null) {
            return;
        }
        // Example: canComment true with isUp true passes url and commentObj and calls
        // showInput(true); canComment false hides the input and ignores the other arguments.
        if (canComment) {
            commentAddView.setParams(url, commentObj, true);
            commentAddView.showInput(isUp);
        } else {
            commentAddView.hideInput();
        }
    }

    public String getFragmentTag() {
        return "";
    }

    /**
     * Sheet height in dp, converted to pixels in onStart.
     */
    public int getSheetHeightDp() {
        return 430;
    }

    /**
     * Null makes onCreateDialog use the superclass dialog.
     */
    public BottomSheetDialog createDialog() {
        return null;
    }

    /**
     * Window dim applied in onStart: 0 turns dimming off and 1 darkens fully.
     */
    public float getDimAmount() {
        return 0.4f;
    }

    /**
     * 子类实现此方法提供评论内容视图
     */
    public abstract View createCommentView(Context context);

}
