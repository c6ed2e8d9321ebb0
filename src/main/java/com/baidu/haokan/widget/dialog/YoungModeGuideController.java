/*
 * Builds and drives the teenager-mode guide popup on a SkinDialog it is given. setupDialog
 * inflates the layout into the dialog's window and looks up the child views. It fills them from
 * the DialogActionModel passed to the constructor, using resource defaults for blank values, and
 * registers the show, dismiss and skin listeners. Clicks log a KPI event and close the dialog, and
 * the enter button also opens the model's scheme. Every setter and fixDarkMode returns early until
 * setupDialog has assigned the views, so setupDialog must run first.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

/**
 * 青少年模式弹窗
 */
public class YoungModeGuideController implements View.OnClickListener, GuideDialogContentProvider {

    private Context mContext;
    private SkinDialog dialog;
    RelativeLayout dialogParent;
    private ImageView topImage;
    private TextView titleText;
    private TextView descText;
    private TextView enterButton;
    private TextView closeButton;
    private View rootView;
    /**
     * Source of every text, color and flag shown. setupDialog reads this field, not its model
     * argument.
     */
    private DialogActionModel data;
    private String tab;
    private String tag;
    private DialogCallback callback;

    /**
     * Only stores its arguments. No view work happens until createView or setupDialog is called.
     */
    public YoungModeGuideController(Context context, DialogActionModel model, String tab, String tag, DialogCallback callback) {
        mContext = context;
        data = model;
        this.tab = tab;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public Object getModelObject() {
        return getData();
    }

    @Override
    public View createView(SkinDialog dialog, Object model) {
        // The model is cast without a check, so it must be a DialogActionModel.
        return setupDialog(dialog, (DialogActionModel) model);
    }

    public DialogActionModel getData() {
        return data;
    }

    public View setupDialog(SkinDialog dialog, DialogActionModel model) {

        // Window and resource calls need a live Activity. Any other context, or a finishing
        // Activity, returns before the dialog is touched, so every view field stays null.
        if (!(mContext instanceof Activity) || mContext == null || ((Activity) mContext).isFinishing()) { // 判断上下文正确性
            return null;
        }

        this.dialog = dialog;

        dialog.setCancelable(false);
        // Back-press cancel is always off. Only outside touches follow the model's flag.
        dialog.setCanceledOnTouchOutside(data.isCanTouchOutside()); //dialog外点击是否可以取消

        Window window = dialog.getWindow();
        //将window背景设置成透明色
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.young_mode_guide_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fixed 260dp converted to pixels, and height is the full screen height, so the
        // layout's own centering decides where the card sits.
        params.width = DensityUtils.dip2px(mContext, 260f);
        params.height = ScreenInfo.getScreenHeight(mContext);
        window.setAttributes(params);

        dialogParent = (RelativeLayout) window.findViewById(R.id.dialog_parent);
        topImage = (ImageView) window.findViewById(R.id.iv_top);
        titleText = (TextView) window.findViewById(R.id.yong_model_title);
        descText = (TextView) window.findViewById(R.id.tv_desc);
        enterButton = (TextView) window.findViewById(R.id.tv_enter);
        closeButton = (TextView) window.findViewById(R.id.tv_close);
        rootView = window.findViewById(R.id.root_view);
        topImage.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Lets a long description scroll inside its TextView instead of being cut off.
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());

        setDialogBackground(data.getBackgroundColor());
        setTitle(data.getTitle());
        // Turns each two-character backslash-n sequence from the model into a real line break. For
        // example, "a\nb" typed literally is shown as "a" and "b" on two lines.
        setDescription(data.getContent().replace("\\n", "\n")); //弹窗内容
        setDescriptionColor(data.getContentColor());
        setEnterText(data.getLeftButtonText());
        setEnterTextColor(data.getTitleColor());
        setCloseText(data.getRightButtonText());

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });

        // When the dialog closes, it first clears it from DialogManager, then notifies the
        // caller's callback if there is one, and last posts the popup-list event with the model's
        // flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DialogManager.clearIfDialog(YoungModeGuideController.this.dialog);
                if (callback != null) {
                    callback.onDialogDismiss();
                }
                DialogShowHelper.postDialogEvent(data.isExecutePopupList());
            }
        });

        // The skin flag passed in is not read: any skin change reapplies the fixed resources in
        // fixDarkMode.
        dialog.setSkinListener(new SkinChangeListener() {
            @Override
            public void changeSkin(boolean skin) {
                fixDarkMode();
            }
        });

        // A skin change before setup would not reach this dialog, so the night look is also
        // applied once here if night mode is already on.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }

        return null;
    }

    /**
     * Sets the background drawable, top image and the title and description colors from fixed
     * resources. It does nothing while any of these views is null, and it swallows any exception.
     */
    public void fixDarkMode() {
        try {
            if (dialogParent == null || topImage == null || descText == null || titleText == null) {
                return;
            }
            dialogParent.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
            topImage.setImageResource(R.drawable.image_32);
            descText.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
            titleText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
        } catch (Exception e) {
        }
    }

    /**
     * An empty or null color gives a white background. Otherwise the existing background is
     * tinted, which works only if it is a GradientDrawable. A failed cast or an unparsable color
     * is caught, and the background stays as it was.
     */
    public YoungModeGuideController setDialogBackground(String backgroundColor) {
        try {
            if (dialogParent == null) {
                return this;
            }
            if (backgroundColor == null || backgroundColor.length() == 0) {
                dialogParent.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                return this;
            }
            GradientDrawable gradientDrawable = (GradientDrawable) dialogParent.getBackground();
            gradientDrawable.setColor(Color.parseColor(backgroundColor));
        } catch (Exception e) {
        }

        return this;
    }

    /**
     * A null or empty title falls back to the youngmode_title string resource.
     */
    private YoungModeGuideController setTitle(String title) {
        if (titleText == null) {
            return this;
        }
        if (TextUtils.isEmpty(title)) {
            titleText.setText(mContext.getResources().getString(R.string.youngmode_title));
        } else {
            titleText.setText(title);
        }
        return this;
    }

    /**
     * A null or empty message falls back to the guide tips string resource.
     */
    private YoungModeGuideController setDescription(String msg) {
        if (descText == null) {
            return this;
        }
        if (TextUtils.isEmpty(msg)) {
            descText.setText(mContext.getResources().getString(R.string.youngmode_guide_dialog_tips));
        } else {
            descText.setText(msg);
        }
        return this;
    }

    /**
     * A malformed color string throws inside the try and is ignored. The text keeps whatever color
     * it had before.
     */
    public YoungModeGuideController setDescriptionColor(String color) {

        try {
            if (descText == null) {
                return this;
            }
            if (!TextUtils.isEmpty(color)) {
                descText.setTextColor(Color.parseColor(color));
            } else {
                descText.setTextColor(mContext.getResources().getColor(R.color.custom_dialog_msg_color));
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * A blank label falls back to the default enter string.
     */
    public YoungModeGuideController setEnterText(String text) {
        if (enterButton == null) {
            return this;
        }
        if (!TextUtils.isEmpty(text)) {
            enterButton.setText(text);
        } else {
            enterButton.setText(mContext.getResources().getString(R.string.youngmode_guide_dialog_enter));
        }
        return this;
    }

    public YoungModeGuideController setEnterTextColor(String color) {

        if (enterButton == null) {
            return this;
        }
        if (!TextUtils.isEmpty(color)) {
            // The color must be a form Color.parseColor accepts, such as "#RRGGBB". A malformed
            // value is caught and the text color stays as it is.
            try {
                enterButton.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
            }
        } else {
            enterButton.setTextColor(mContext.getResources().getColor(R.color.guide_dialog_enter_color));
        }
        return this;
    }

    /**
     * A blank label falls back to the default close string.
     */
    public YoungModeGuideController setCloseText(String text) {
        if (closeButton == null) {
            return this;
        }
        if (!TextUtils.isEmpty(text)) {
            closeButton.setText(text);
        } else {
            closeButton.setText(mContext.getResources().getString(R.string.youngmode_guide_dialog_close));
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The top image and the close button share one action: they log the "know" click and then
        // close the dialog.
        if (id == R.id.iv_top || id == R.id.tv_close) {
            KPILog.sendCommonPackLog("click", "teenagers_pop_know", "", "", null);
            dismiss();
        } else if (id == R.id.tv_enter) {
            KPILog.sendCommonPackLog("click", "teenagers_pop_enter", "", "", null);
            dismiss();
            // The scheme is handled after dismiss() has been called, using the same Activity
            // context.
            new SchemeBuilder(data.getScheme()).handle(mContext);
        }
    }

    /**
     * Has no effect before setupDialog has stored the dialog. Once the dialog closes, the dismiss
     * listener registered in setupDialog runs.
     */
    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }
}
