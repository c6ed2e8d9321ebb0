/*
 * Builds and drives an image-only popup inside a SkinDialog. createView inflates the layout, picks
 * which close button shows, loads the rounded image, and wires show, dismiss and skin listeners
 * that share this helper's clicked and dismissHandled flags through the static accessors. Tapping
 * the image or the action button hands the model to the callback (or dismisses when there is
 * none), logs the click, opens the model's scheme and may request a follow-up scheme dialog.
 * Either close button reports a dismissal, logs it and dismisses. onClick and the close path
 * depend on the dialog stored by createView, and fixDarkMode needs it for the close icons.
 */
package com.baidu.haokan.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MButton;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.callback.DialogCallbacks;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

/**
 * 仅图片弹层帮助类
 */
public class OnlyImageDialogHelper implements View.OnClickListener, GuideDialogContentProvider {
    /**
     * Set true after a scheme click, reset to false by PopUpShowListener on every show, and read
     * by PopUpDismissListener.
     */
    public boolean clicked;
    public DialogActionModel mModel;
    public SkinDialog dialog;
    public PopupDialogHelper<DialogActionModel> provider;
    /**
     * Passed on unchanged to requestSchemeDialog when the model is schemeOnly.
     */
    public int position;
    public DialogCallbacks callback;
    /**
     * Reset on show and set true by PopUpDismissListener only when the popup closes without a
     * click.
     */
    public boolean dismissHandled;
    public MyImageView image;
    public MyImageView closeImage;
    public MyImageView closeNickImage;
    public MButton actionButton;

    /**
     * These static accessors let the separate show, dismiss and skin listener classes reach the
     * helper's fields.
     */
    public static DialogCallbacks getCallback(OnlyImageDialogHelper helper) {
        return helper.callback;
    }

    /**
     * Returns the value just stored, so a call can be used as an expression.
     */
    public static boolean setClicked(OnlyImageDialogHelper helper, boolean clicked) {
        helper.clicked = clicked;
        return clicked;
    }

    public static SkinDialog getDialog(OnlyImageDialogHelper helper) {
        return helper.dialog;
    }

    public static boolean setDismissHandled(OnlyImageDialogHelper helper, boolean dismissHandled) {
        helper.dismissHandled = dismissHandled;
        return dismissHandled;
    }

    public static boolean isClicked(OnlyImageDialogHelper helper) {
        return helper.clicked;
    }

    public static boolean isDismissHandled(OnlyImageDialogHelper helper) {
        return helper.dismissHandled;
    }

    /**
     * The model given here is only a default; createView replaces it with the model it is called
     * with.
     */
    public OnlyImageDialogHelper(DialogActionModel model, PopupDialogHelper<DialogActionModel> provider, int position, DialogCallbacks callback) {
        this.mModel = model;
        this.provider = provider;
        this.clicked = false;
        this.position = position;
        this.callback = callback;
    }

    /**
     * 获取模型数据
     */
    @Override
    public Object getModelObject() {
        return getModel();
    }

    /**
     * 获取模型数据
     *
     * @return 模型数据
     */
    public DialogActionModel getModel() {
        return mModel;
    }

    /**
     * 创建视图
     *
     * @param dlg  SkinDialog
     * @param data 包含本视图展示需要的所有数据，如数据模型对象
     * @return View
     */
    @Override
    public View createView(final SkinDialog dlg, final Object data) {
        // A data object that is not a DialogActionModel makes this cast throw ClassCastException.
        return createView(dlg, (DialogActionModel) data);
    }

    /**
     * 创建视图
     *
     * @param dlg   SkinDialog
     * @param model model
     * @return View
     */
    public View createView(final SkinDialog dlg, final DialogActionModel model) {
        // Returns null without storing anything, so dialog stays unset and later clicks are
        // ignored by the isShowing guard.
        if (dlg == null || dlg.getWindow() == null || model == null) {
            return null;
        }

        // Stored for onClick, fixDarkMode and dismissByClose, which all read dialog rather than a
        // parameter.
        dialog = dlg;

        this.mModel = model;

        View viewRoot = LayoutInflater.from(dlg.getContext()).inflate(R.layout.widget_only_image, null);
        View viewContainer = viewRoot.findViewById(R.id.outer_container);
        image = (MyImageView) viewRoot.findViewById(com.sdk.R.id.image);
        actionButton = (MButton) viewRoot.findViewById(R.id.button);
        closeNickImage = (MyImageView) viewRoot.findViewById(R.id.close_image_nick);
        closeImage = (MyImageView) viewRoot.findViewById(R.id.close_image);

        // With null or empty text, the button is hidden and never gets a click listener.
        if (TextUtils.isEmpty(model.getButtonText())) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setText(model.getButtonText());
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(this);
        }

        // Only model id 47508 keeps the nickname close button and hides the icon close button;
        // every other id does the opposite.
        if (model.getId() == 47508) {
            //展示昵称的关闭按钮
            closeImage.setVisibility(View.GONE);
        } else {
            //展示有图标的关闭按钮
            closeNickImage.setVisibility(View.GONE);
        }

        // Both close buttons get the listener, but the one set to GONE above cannot receive taps.
        closeNickImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // The normal image always loads first; fixDarkMode may reload it with the dark URL
        // straight after.
        ImageLoaderUtil.displaySingleRoundImage(dlg.getContext(), model.getImageUrl(), image, 16, true, true, true, true);

        image.setOnClickListener(this);
        // The container has no case in onClick, so tapping outside the image does nothing here.
        viewContainer.setOnClickListener(this);

        dialog.setContentView(viewRoot);
        dialog.setCanceledOnTouchOutside(model.isCanTouchOutside());

        Window window = dialog.getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);

        // Both listeners share this helper, which lets them reset and read the click and dismiss
        // flags.
        dialog.setOnShowListener(new PopUpShowListener(OnlyImageDialogHelper.this, model));
        dialog.setOnDismissListener(new PopUpDismissListener(OnlyImageDialogHelper.this, model));
        dialog.setSkinListener(new OnlyImageSkinListener(this));

        // 适配当前主题色
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }

        return viewRoot;
    }

    /**
     * 夜间模式适配
     */
    public void fixDarkMode() {
        // Every exception is swallowed, so a failed image load or icon update leaves the previous
        // look in place.
        try {
            if (image != null && mModel != null) {
                // The dark URL is used only in night mode when it is non-empty; otherwise the
                // normal URL reloads, so switching back to day mode restores the normal image.
                if (SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(mModel.getDarkImageUrl())) {
                    ImageLoaderUtil.displaySingleRoundImage(dialog.getContext(), mModel.getDarkImageUrl(), image, 16, true, true, true,
                            true);
                } else {
                    ImageLoaderUtil.displaySingleRoundImage(dialog.getContext(), mModel.getImageUrl(), image, 16, true,
                            true, true, true);
                }

            }

            // The close icons are reapplied even when the image or model is null.
            SkinViewUtils.setImageResource2(dialog.getContext(), closeNickImage, R.drawable.image_32);
            SkinViewUtils.setImageResource2(dialog.getContext(), closeImage, R.drawable.image_33);
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored until createView has stored a dialog and while it is not showing.
        if (dialog != null && dialog.isShowing()) {
            switch (v.getId()) {
                // The image and the action button share the same handling.
                case com.sdk.R.id.image:
                case R.id.button:
                    if (mModel == null) {
                        LogUtils.error("OnlyImagteAdapter", "mModel is null");
                        return;
                    } else {
                        // With a callback, the callback decides whether to dismiss; without one,
                        // the dialog is dismissed here.
                        if (callback != null) {
                            callback.onDialogAction(dialog, mModel);
                        } else {
                            dialog.dismiss();
                        }

                        // The click is logged before the scheme opens, so it is recorded even if
                        // the scheme handling fails.
                        KPILog.sendDialogLog(this.mModel.getId(), this.mModel.getLogId(), this.mModel.getPopupName(), "click", "pop_up");

                        SchemeBuilder builder = new SchemeBuilder(mModel.getScheme());
                        builder.handle(dialog.getContext());
                        // Set after the scheme is handled; PopUpDismissListener uses this to skip
                        // marking the popup as dismiss-handled.
                        clicked = true;

                        // schemeOnly models ask DialogManager for a follow-up scheme dialog, using
                        // this model's id and the stored position.
                        if (mModel != null && mModel.schemeOnly) {
                            DialogManager.getInstance().requestSchemeDialog(mModel.getId(), position, null);
                        }
                    }

                    break;
                case R.id.close_image:
                    dismissByClose();
                    break;
                case R.id.close_image_nick:
                    dismissByClose();
                    break;
            }
        }
    }

    /**
     * The callback hears onDialogDismissed before dismiss runs, and dismiss then triggers
     * PopUpDismissListener, which also calls onDialogCancelled.
     */
    private void dismissByClose() {
        if (callback != null) {
            callback.onDialogDismissed(dialog, mModel);
        }

        KPILog.sendDialogLog(this.mModel.getId(), this.mModel.getLogId(), this.mModel.getPopupName(), "click", "close_pop_up");
        dialog.dismiss();
    }

}
