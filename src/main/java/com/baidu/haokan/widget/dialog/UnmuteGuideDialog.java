/*
 * Builds the sound-on guide inside a dialog window the caller supplies, and wires its two tap
 * targets. createView fills the layout from the model and registers this object for clicks.
 * onClick unmutes the player manager only for the main button, and dismisses the dialog for either
 * target. Every dismissal runs one listener that clears the dialog manager's record, tells the
 * callback and posts the popup event, so createView must run before a click can close anything.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

/**
 * The "turn the sound on" guide (pop-up style 16): the model's image, title and text; its button
 * unmutes the players and closes the guide, the close icon only closes it.
 */
public class UnmuteGuideDialog implements View.OnClickListener, GuideDialogContentProvider<DialogActionModel> {
    public Context mContext;
    public DialogActionModel model;
    public DialogCallback dismissListener;
    /**
     * Null until createView runs; onClick checks it before dismissing.
     */
    public Dialog mDialog;

    public UnmuteGuideDialog(Context context, DialogActionModel model, DialogCallback listener) {
        this.mContext = context;
        this.model = model;
        this.dismissListener = listener;
    }

    @Override
    public DialogActionModel getModelObject() {
        return model;
    }

    @Override
    public View createView(SkinDialog dialog, DialogActionModel dialogModel) {
        // Without a live Activity the method returns before touching the dialog, so no content,
        // listeners or dismiss handling are set up.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return null;
        }
        mDialog = dialog;
        // Back presses never close the guide; whether an outside tap does comes from the model.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(model.isCanTouchOutside());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.unmute_guide_dialog);
        ImageView image = (ImageView) window.findViewById(R.id.iv_image);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        TextView content = (TextView) window.findViewById(R.id.tv_sub_title);
        TextView button = (TextView) window.findViewById(R.id.tv_immediate);
        // Each field replaces the layout's default only when the model's value is non-empty.
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            Glide.with(mContext).load(model.getImageUrl()).into(image);
        }
        if (!TextUtils.isEmpty(model.getTitle())) {
            title.setText(model.getTitle());
        }
        if (!TextUtils.isEmpty(model.getContent())) {
            // A two-character backslash-n sequence in the text becomes a real line break, so one
            // string can span two lines.
            content.setText(model.getContent().replace("\\n", "\n"));
        }
        if (!TextUtils.isEmpty(model.getButtonText())) {
            button.setText(model.getButtonText());
        }
        window.findViewById(R.id.iv_close).setOnClickListener(this);
        button.setOnClickListener(this);
        dialog.setOnDismissListener(dialogInterface -> {
            DialogManager.clearIfDialog(mDialog);
            if (dismissListener != null) {
                dismissListener.onDialogDismiss();
            }
            DialogShowHelper.postDialogEvent(model.isExecutePopupList());
        });
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the main button unmutes; the close icon falls through to the same dismiss.
        if (v.getId() == R.id.tv_immediate) {
            HkVideoManager.getInstance().setMute(false);
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
