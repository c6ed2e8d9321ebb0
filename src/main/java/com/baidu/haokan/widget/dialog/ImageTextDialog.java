/*
 * Builds the body of a popup dialog from a DialogActionModel: an image, a title, optional text and
 * an optional action button. A host first calls createView with a SkinDialog, which inflates the
 * layout, fills the views, and wires clicks back to onClick. It also attaches show, dismiss and
 * skin listeners. onClick only acts while that dialog is showing, so createView must run first.
 * The action path logs the click, opens the model's scheme and dismisses. The close path dismisses
 * and logs. Either way, the dismiss listener clears the dialog managers and posts the next dialog
 * event.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MButton;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

/**
 * Serves as a GuideDialogContentProvider, so a generic host can fetch the model through
 * getModelObject and have this class build the view for it.
 */
public class ImageTextDialog implements View.OnClickListener, GuideDialogContentProvider {
    public MTextView mTitle;
    public MTextView contentView;
    public MButton actionButton;
    public MyImageView closeImage;
    public DialogActionModel actionData;
    /**
     * Stays null until createView runs; onClick relies on that to ignore clicks before the view
     * exists.
     */
    public SkinDialog dialog;
    public PopupDialogHelper<DialogActionModel> dataHolder;

    /**
     * Both flags are reset to false each time the dialog is shown; clicked marks a dismissal
     * caused by the action path.
     */
    public boolean dismissed;
    public boolean clicked;

    public Context mContext;
    public int position;
    public MyImageView imageView;

    public ImageTextDialog(Context context, DialogActionModel dataModel, PopupDialogHelper<DialogActionModel> dataPop, int position) {
        this.actionData = dataModel;
        this.dataHolder = dataPop;
        this.clicked = false;
        this.position = position;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that arrive before createView or after the dialog has closed.
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        // The button and the whole inner card both count as the action; the outer area and the
        // close icon both count as closing.
        switch (v.getId()) {
            case R.id.button:
            case R.id.inner_container:
                //点击Action后
                if (this.actionData == null) {
                    LogUtils.error("iamgeAndTextAdapter", "mActionData is null");
                    return;
                }
                // The click is logged before the scheme is handled, so it is recorded even if
                // navigation fails.
                KPILog.sendDialogLog(this.actionData.getId(), this.actionData.getLogId(), this.actionData.getPopupName(), "click", "pop_up");
                new SchemeBuilder(this.actionData.getScheme()).handle(this.dialog.getContext());
                // clicked is set before dismiss because dismiss triggers the dismiss listener
                // synchronously, which reads this flag.
                this.clicked = true;
                this.dialog.dismiss();
                // When the model asks for it, a follow-up scheme dialog is requested for the same
                // id and position.
                if (actionData != null && actionData.isExecutePopupList()) {
                    DialogManager.getInstance().requestSchemeDialog(actionData.getId(), position, null);
                }
                break;
            case R.id.close_image:
            case R.id.outer_container:
                this.dialog.dismiss();
                KPILog.sendDialogLog(this.actionData.getId(), this.actionData.getLogId(), this.actionData.getPopupName(), "click", "close_pop_up");
                break;
        }
    }

    public DialogActionModel getActionData() {
        return actionData;
    }

    @Override
    public Object getModelObject() {
        return getActionData();
    }

    @Override
    public View createView(SkinDialog dialog, Object model) {
        // A model of another type throws ClassCastException here; a null model passes the cast and
        // yields null below.
        return createView(dialog, (DialogActionModel) model);
    }

    public View createView(SkinDialog dialog, DialogActionModel actionData) {
        // Returns null without storing anything, so this instance keeps its earlier dialog and
        // model.
        if (dialog == null || dialog.getWindow() == null || actionData == null) {
            return null;
        }

        this.dialog = dialog;
        this.actionData = actionData;

        View contentView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.widget_image_with_text_dialog, null);
        View outerContainer = contentView.findViewById(R.id.outer_container);
        LinearLayout innerContainer = (LinearLayout) contentView.findViewById(R.id.inner_container);

        mTitle = (MTextView) contentView.findViewById(R.id.title);
        closeImage = (MyImageView) contentView.findViewById(R.id.close_image);
        View space = contentView.findViewById(R.id.space);
        this.contentView = (MTextView) contentView.findViewById(R.id.content);
        actionButton = (MButton) contentView.findViewById(R.id.button);

        imageView = (MyImageView) contentView.findViewById(R.id.image);

        //如果文字排布无法沾满整个文本区域，文字居中显示
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ImageTextDialog.this.contentView.getLineCount() > 0) {
                    if (ImageTextDialog.this.contentView.getLineCount() == 1) {
                        ImageTextDialog.this.contentView.setGravity(Gravity.CENTER);
                    } else {
                        ImageTextDialog.this.contentView.setGravity(Gravity.LEFT);
                    }
                    ImageTextDialog.this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Loads with radius argument 4; fixDarkMode reloads the same image with 16.
        ImageLoaderUtil.displaySingleRoundImage(this.dialog.getContext(), this.actionData.getImageUrl(), imageView, 4, true, true, false, false);
        mTitle.setText(actionData.getTitle());
        mTitle.setOnClickListener(this);
        if (!TextUtils.isEmpty(actionData.getContent())) {
            this.contentView.setText(actionData.getContent());
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.GONE);
        }
        // An INVISIBLE space keeps the gap above a visible button, while GONE collapses both when
        // the button text is empty.
        if (!TextUtils.isEmpty(actionData.getButtonText())) {
            actionButton.setText(actionData.getButtonText());
            actionButton.setOnClickListener(this);
            actionButton.setVisibility(View.VISIBLE);
            space.setVisibility(View.INVISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        closeImage.setOnClickListener(this);
        innerContainer.setOnClickListener(this);
        outerContainer.setOnClickListener(this);

        // Whether a tap outside the window cancels it comes from the model; the outer container's
        // own click also closes it.
        this.dialog.setCanceledOnTouchOutside(actionData.isCanTouchOutside());
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();

        // A ColorDrawable of 0 is fully transparent, so only the inflated card is visible around
        // the centred content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Resetting the flags here lets the same instance be shown again after a previous
                // dismissal.
                clicked = false;
                dismissed = false;
                KPILog.sendDialogLog(ImageTextDialog.this.actionData.getId(), ImageTextDialog.this.actionData.getLogId(), ImageTextDialog.this.actionData.getPopupName(), "display", "pop_up");
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // dismissed becomes true only for dismissals that did not come from the action
                // path.
                if (false == clicked && !dismissed) {
                    dismissed = true;
                }
                // Clears the dialog references in both managers, then posts an event carrying the
                // model's popup-list flag.
                com.baidu.haokan.widget.dialog.DialogManager.clearIfDialog(ImageTextDialog.this.dialog);
                DialogManager.getInstance().setCurrentDialog(null);
                DialogShowHelper.postDialogEvent(ImageTextDialog.this.actionData.isExecutePopupList());
            }
        });
        // Reapplies the themed colours and images whenever the skin switches between day and
        // night.
        this.dialog.setSkinListener(new SkinChangeListener() {
            @Override
            public void changeSkin(boolean isDarkMode) {
                fixDarkMode();
            }
        });

        // Applies night styling at creation when night mode is already active, since the skin
        // listener fires only on later changes.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }

        return contentView;
    }

    /**
     * Any exception is swallowed; for example, calling this before createView throws on the null
     * dialog and is silently ignored. The dark image is used only in night mode with a non-empty
     * dark URL; otherwise the normal URL is reloaded.
     */
    public void fixDarkMode() {
        try {
            SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, contentView, R.color.color_tx4);
            if (imageView != null && actionData != null) {
                if (SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(actionData.getDarkImageUrl())) {
                    ImageLoaderUtil.displaySingleRoundImage(dialog.getContext(), actionData.getDarkImageUrl(), imageView, 16, true, true, true, true);
                } else {
                    ImageLoaderUtil.displaySingleRoundImage(dialog.getContext(), actionData.getImageUrl(), imageView, 16, true, true, true, true);
                }
            }
            SkinViewUtils.setImageResource2(dialog.getContext(), closeImage, R.drawable.image_33);
        } catch (Exception e) {

        }
    }
}
