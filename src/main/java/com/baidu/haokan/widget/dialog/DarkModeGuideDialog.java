/*
 * Builds and runs a dark-mode guide dialog inside a SkinDialog supplied by the caller, with texts
 * and colors taken from a DialogActionModel. createView must run first. It stores the dialog, puts
 * the layout into the dialog's window, binds the views and installs the click and dismiss
 * listeners. Until then the setters and dismiss do nothing, because they return early on a null
 * view or dialog. Every button dismisses the dialog and records a click flag for the model's id.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinKpiLogger;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.lorvidor.elvetor.R;

/**
 * 黑暗模式引导弹窗
 */
public class DarkModeGuideDialog implements View.OnClickListener, GuideDialogContentProvider<DialogActionModel> {
    public RelativeLayout parentLayout;//父容器

    public ImageView closeIcon; //关闭按钮

    public TextView tvTitle; //标题

    public TextView subTitleView; //副标题

    public TextView cancelView; //取消按钮

    public TextView confirmView; //确认按钮

    public Dialog mDialog; //弹窗

    public Context mContext; //上下文

    /**
     * Optional; skipped when null on dismiss.
     */
    public DialogCallback dismissListener;

    public String tag;

    public String tab;

    /**
     * Read by createView, onClick and markGuideShown; its id decides which buttons show and what
     * confirm does.
     */
    public DialogActionModel model; //弹窗实体

    public DarkModeGuideDialog(Context context, DialogActionModel model, String tab, String tag, DialogCallback listener) {
        this.mContext = context;
        this.model = model;
        this.tab = tab;
        this.tag = tag;
        this.dismissListener = listener;
    }

    @Override
    public DialogActionModel getModelObject() {
        return model;
    }

    @Override
    public View createView(SkinDialog dialog, DialogActionModel dialogModel) {
        // A null context fails the instanceof test too, so a null, non-Activity or finishing
        // context leaves the dialog with no layout and no listeners.
        if (mContext instanceof Activity == false || mContext == null || ((Activity) mContext).isFinishing()) {
            return null;
        }
        //弹窗
        mDialog = dialog;
        //弹窗配置
        dialog.setCancelable(false);
        // Android's setCanceledOnTouchOutside(true) also makes the dialog cancelable again. So
        // when the model allows outside touches, the setCancelable(false) above is undone.
        dialog.setCanceledOnTouchOutside(model.isCanTouchOutside());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dark_mode_guide_dialog);

        // These views must be bound before the setters below run, since each setter returns early
        // on a null view.
        parentLayout = (RelativeLayout) window.findViewById(R.id.dialog_parent);
        closeIcon = (ImageView) window.findViewById(R.id.iv_close);
        tvTitle = (TextView) window.findViewById(R.id.tv_title);
        subTitleView = (TextView) window.findViewById(R.id.tv_sub_title);
        cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        confirmView = (TextView) window.findViewById(R.id.tv_immediate);
        closeIcon.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        //设置属性
        setParentBackground(model.getBackgroundColor());
        setTitle(model.getTitle());
        setTitleColor(model.getTitleColor());
        // Turns each literal backslash-n pair in the model text into a real line break, so
        // Tap\nhere shows on two lines.
        setSubTitle(model.getContent().replace("\\n", "\n"));//增加换行替换
        setSubTitleColor(model.getContentColor());
        // 51401 shows both buttons with the left and right texts. 51402 hides cancel and uses the
        // confirm view as a single acknowledgment button. Any other id skips both branches, so the
        // buttons keep the layout's own text and visibility.
        if (model.getId() == 51401) {
            cancelView.setVisibility(View.VISIBLE);
            setCancelText(model.getLeftButtonText());
            setConfirmText(model.getRightButtonText());
        }
        if (model.getId() == 51402) {
            cancelView.setVisibility(View.GONE);
            setKnowText(model.getButtonText());
        }
        //监听显示/消失
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        // Runs however the dialog closes: by a button, by dismiss(), by an outside touch when
        // allowed, or by DialogManager.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the shared holder only if it still points at this dialog. The caller is
                // notified, and then the popup-list event is posted.
                DialogManager.clearIfDialog(mDialog);
                if (dismissListener != null) {
                    dismissListener.onDialogDismiss();
                }
                DialogShowHelper.postDialogEvent(model.isExecutePopupList());
            }
        });
        return null;
    }

    /**
     * A null or empty color swaps in the local dark drawable. Otherwise the existing background is
     * recolored, which only works if it is a GradientDrawable. A bad color string or another
     * drawable type throws inside the try, and the background stays as it was.
     */
    public DarkModeGuideDialog setParentBackground(String color) {
        try {
            if (parentLayout == null) {
                return this;
            }
            //有颜色时使用传过来的颜色，否则使用本地默认
            if (color == null || color.length() == 0) {
                parentLayout.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg_dark));
            } else {
                GradientDrawable mGroupDrawable = (GradientDrawable) parentLayout.getBackground();
                mGroupDrawable.setColor(Color.parseColor(color));
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Null or empty titles fall back to the dark_mode_title string.
     */
    private DarkModeGuideDialog setTitle(String title) {
        if (tvTitle == null) {
            return this;
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(mContext.getResources().getString(R.string.dark_mode_title));
        } else {
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * Empty uses color_white_90; an unparsable color is caught and the current color stays.
     */
    public DarkModeGuideDialog setTitleColor(String color) {
        try {
            if (tvTitle == null) {
                return this;
            }
            if (!TextUtils.isEmpty(color)) {
                tvTitle.setTextColor(Color.parseColor(color));
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_white_90));
            }
        } catch (Exception e) {
        }
        return this;
    }

    private DarkModeGuideDialog setSubTitle(String title) {
        if (subTitleView == null) {
            return this;
        }
        if (TextUtils.isEmpty(title)) {
            subTitleView.setText(mContext.getResources().getString(R.string.dark_mode_setting));
        } else {
            subTitleView.setText(title);
        }
        return this;
    }

    /**
     * Same as setTitleColor, with color_white_50 as the default.
     */
    public DarkModeGuideDialog setSubTitleColor(String color) {
        try {
            if (subTitleView == null) {
                return this;
            }
            if (!TextUtils.isEmpty(color)) {
                subTitleView.setTextColor(Color.parseColor(color));
            } else {
                subTitleView.setTextColor(mContext.getResources().getColor(R.color.color_white_50));
            }
        } catch (Exception e) {
        }
        return this;
    }

    public DarkModeGuideDialog setCancelText(String title) {
        if (cancelView == null) {
            return this;
        }
        if (!TextUtils.isEmpty(title)) {
            cancelView.setText(title);
        } else {
            cancelView.setText(mContext.getResources().getString(R.string.dark_mode_cancel));
        }
        return this;
    }

    /**
     * setConfirmText and setKnowText both write confirmView; createView calls the first for 51401
     * and the second for 51402.
     */
    public DarkModeGuideDialog setConfirmText(String title) {
        if (confirmView == null) {
            return this;
        }
        if (!TextUtils.isEmpty(title)) {
            confirmView.setText(title);
        } else {
            confirmView.setText(mContext.getResources().getString(R.string.dark_mode_immediate));
        }
        return this;
    }

    public DarkModeGuideDialog setKnowText(String title) {
        if (confirmView == null) {
            return this;
        }
        if (!TextUtils.isEmpty(title)) {
            confirmView.setText(title);
        } else {
            confirmView.setText(mContext.getResources().getString(R.string.dark_mode_know));
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Close and cancel only dismiss and record the click. Confirm does the same, and for 51401
        // it also switches the skin, stops following the system setting and logs the click. For
        // 51402, confirm acts exactly like cancel.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_cancel:
                dismiss();
                markGuideShown();
                break;
            case R.id.tv_immediate:
                dismiss();
                //打开/关闭开关
                markGuideShown();
                if (model.getId() == 51401) {
                    SkinManager.getInstance().switchSkinWithoutListener();
                    SkinSettings.setFollowSystem(false);
                    SkinKpiLogger.logColorModePopClick();
                }
                break;
        }
    }

    /**
     * 记录引导弹窗的按钮已被点击
     */
    private void markGuideShown() {
        // Runs for every button, even the close icon. 51401 sets the open flag, 51402 the close
        // flag, and other ids record nothing.
        if (model.getId() == 51401) {
            SkinSettings.setClickOpenDialog(true);
        }
        if (model.getId() == 51402) {
            SkinSettings.setClickCloseDialog(true);
        }
    }

    /**
     * Does nothing before createView has stored a dialog.
     */
    public void dismiss() {
        if (mDialog == null) {
            return;
        }
        mDialog.dismiss();
    }
}
