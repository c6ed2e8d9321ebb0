/*
 * Builds the content of the app-update dialog from a ClientUpdateInfo and sends its clicks to an
 * UpdateActionListener. As a GuideDialogContentProvider it returns the update info as its model,
 * and createView casts that model back for inflateDialog. inflateDialog binds the view fields,
 * fills in the title, image and changelog, and attaches the layout, dismiss and skin listeners in
 * the $1, $2 and $3 classes. applySkin and onClick depend on the fields bound there, so they do
 * nothing until it has run.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.framework.widget.base.MButton;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class DialogStyleUpdate implements View.OnClickListener, GuideDialogContentProvider {

    public MTextView contentText;
    public MButton downloadButton;
    public MyImageView contentImage;
    public MTextView mTitle;
    public MyImageView closeImage;
    public View innerContainer;
    public UpdateActionListener listener;
    public SkinDialog dialog;
    public ClientUpdateInfo updateInfo;

    //更新Dialog中响应更新与关闭的回调接口
    public interface UpdateActionListener {
        void onDownloadClick(Dialog dialog);//立即更新Action回调

        void onCloseClick(Dialog dialog);//关闭Action回调
    }

    /**
     * The layout listener in DialogStyleUpdate$1 reads the text view through this; it is null
     * until inflateDialog has run.
     */
    public static MTextView getContentText(DialogStyleUpdate dialogStyleUpdate) {
        return dialogStyleUpdate.contentText;
    }

    /**
     * The dismiss listener uses this, and it is null until inflateDialog has bound a dialog.
     */
    public static SkinDialog getDialog(DialogStyleUpdate dialogStyleUpdate) {
        return dialogStyleUpdate.dialog;
    }

    @Override
    public Object getModelObject() {
        return getUpdateInfo();
    }

    /**
     * The cast expects the model from getModelObject, so another non-null type throws
     * ClassCastException, and null makes inflateDialog return null.
     */
    @Override
    public View createView(SkinDialog dialog, Object model) {
        return inflateDialog(dialog, (ClientUpdateInfo) model);
    }

    /**
     * getModelObject returns the info passed here until inflateDialog replaces it with the info it
     * receives.
     */
    public DialogStyleUpdate(ClientUpdateInfo info, UpdateActionListener listener) {
        this.updateInfo = info;
        this.listener = listener;
    }

    public ClientUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public View inflateDialog(final SkinDialog dialog, final ClientUpdateInfo info) {
        View view = null;
        // If dialog or info is null, nothing is inflated or bound, null is returned and the fields
        // keep their earlier values.
        if (dialog != null && info != null) {
            this.dialog = dialog;
            this.updateInfo = info;
            view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.update_dialog_lc, null);
            // 窗口：绑定界面控件
            View outerContainer = view.findViewById(R.id.outer_container);
            innerContainer = view.findViewById(R.id.inner_container);
            mTitle = view.findViewById(R.id.title);
            closeImage = view.findViewById(R.id.close_image);
            contentText = view.findViewById(R.id.content);
            downloadButton = view.findViewById(R.id.button);
            contentImage = view.findViewById(R.id.image);

            // 窗口：封面图片
            ImageLoaderUtil.displaySingleRoundImage(
                    dialog.getContext(),
                    info.mContentUrl,
                    contentImage,
                    16,
                    true,
                    true,
                    false,
                    false);

            // 窗口：定义标题
            if (!TextUtils.isEmpty(info.mVername)) {
                // The title is the update string with the version name appended directly; when
                // there is no version name, the title keeps the layout's own text.
                mTitle.setText(R.string.update);
                mTitle.append(info.mVername);
            }

            // 窗口：更新内容
            if (!TextUtils.isEmpty(info.mChangelog)) {
                contentText.setText(info.mChangelog);
                contentText.setVisibility(View.VISIBLE);
                // The line count is not known before layout, so alignment is left to the listener.
                contentText.getViewTreeObserver().addOnGlobalLayoutListener(new DialogStyleUpdate$1(this));

            } else {
                contentText.setVisibility(View.GONE);
            }

            // 窗口：下载按钮
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText(R.string.download_now);
            downloadButton.setOnClickListener(this);
            closeImage.setOnClickListener(this);

            // 窗口：绑定窗口点击事件
            outerContainer.setOnClickListener(this);
            // The inner container has a listener but onClick has no case for its id, so taps on
            // the card are consumed and do not reach the outer container's close action.
            innerContainer.setOnClickListener(this);

            final Window window = dialog.getWindow();
            window.setContentView(view);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);

            // 设置：窗口关闭事件
            dialog.setOnDismissListener(new DialogStyleUpdate$2(this));

            // 窗口：动态切换日间/夜间模式
            dialog.setSkinListener(new DialogStyleUpdate$3(this, dialog));

            // 窗口：是否为夜间模式
            if (SkinManager.getInstance().isNightMode()) {
                // Colours are reapplied here only in night mode; later switches come through the
                // skin listener set above.
                applySkin(dialog.getContext());
            }
        }

        return view;
    }

    /**
     * 窗口：应用夜间模式的颜色
     */
    public void applySkin(Context context) {

        // A resource failure stops at the failing step: earlier colours stay applied, later ones
        // are left as they were, and nothing is reported.
        try {
            if (innerContainer != null && mTitle != null && contentText != null && downloadButton != null) {
                // 头部：窗口
                innerContainer.setBackground(context.getResources().getDrawable(R.drawable.custom_dialog_bg));

                // 模块：窗口标题
                mTitle.setTextColor(context.getResources().getColor(R.color.color_tx2));

                // 模块：窗口内容部分
                contentText.setTextColor(context.getResources().getColor(R.color.color_tx4));

                // 模块：下载按钮
                downloadButton.setTextColor(context.getResources().getColor(R.color.color_tx2));
            }
        } catch (Exception e) {
            // 忽略皮肤设置失败
        }
    }


    @Override
    public void onClick(View view) {
        // A click counts only while the dialog is bound, still showing and has update info, so a
        // tap that arrives after dismissal never reaches the listener.
        boolean isAlive = dialog != null && dialog.isShowing() && updateInfo != null;

        if (!isAlive) {
            return;
        }

        // Neither branch dismisses the dialog; the listener gets the dialog and decides what to do
        // with it.
        switch (view.getId()) {
            case R.id.button:
                if (listener != null) {
                    listener.onDownloadClick(dialog);
                }
                break;

            case R.id.close_image: // 关闭Button点击事件
            // A tap on the outer container counts as a close, the same as the close icon.
            case R.id.outer_container:
                if (listener != null) {
                    listener.onCloseClick(dialog);
                }
                break;

            default:
        }
    }
}
