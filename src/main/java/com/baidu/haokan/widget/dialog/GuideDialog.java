/*
 * Guide popup built on an AlertDialog whose window content is replaced by an inflated layout with
 * a title, message, icon, confirm button and close button. The constructor inflates and binds
 * these views, and applies the dark colour set when SkinManager reports night mode. The chained
 * setters fill the views in before show. show creates the AlertDialog and registers this object
 * with SkinManager, so changeSkin runs on skin switches; the object is unregistered when the
 * dialog is dismissed or cancelled. Both buttons close the dialog through cancel.
 */
package com.baidu.haokan.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

public class GuideDialog implements View.OnClickListener, SkinChangeListener {
    public Context mContext;
    public View mContentView;
    public View mRootView;
    public AlertDialog dialog;
    /**
     * Read only inside show, so changing it after show does not affect the dialog already on
     * screen.
     */
    public boolean cancelOnTouchOutside;

    public View closeButton;
    public TextView titleView;
    public TextView messageView;
    public TextView confirmButton;
    public ImageView mIconIv;
    public RelativeLayout guideRoot;
    public View line;

    /**
     * Optional extra listener; changeSkin forwards the dark-mode flag to it after restyling.
     */
    public SkinChangeListener skinListener;

    public GuideDialog(Context context) {
        this.cancelOnTouchOutside = false;
        mContext = context;
        initViews();
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    public void initViews() {
        // getLayoutId is overridable and runs from the constructor; the layout must contain
        // guide_root_rl and every child id looked up below, otherwise a null view throws here or
        // at the setOnClickListener calls.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        guideRoot = (RelativeLayout) mRootView.findViewById(R.id.guide_root_rl);
        mContentView = guideRoot.findViewById(R.id.guide_content_rl);
        titleView = guideRoot.findViewById(R.id.guide_title_tv);
        messageView = guideRoot.findViewById(R.id.guide_msg_tv);
        confirmButton = guideRoot.findViewById(R.id.guide_btn);
        mIconIv = guideRoot.findViewById(R.id.guide_icon_iv);
        closeButton = guideRoot.findViewById(R.id.guide_close_rl);
        line = guideRoot.findViewById(R.id.line);

        // Both buttons route to onClick, which maps either id to cancel.
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void fixDarkMode() {
        // Any exception, such as a null close button or line view, is swallowed, leaving the views
        // styled only up to the failing step.
        try {
            if (guideRoot != null) {
                if (mContentView != null && titleView != null && messageView != null) {
                    mContentView.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
                    titleView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                    messageView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                    closeButton.setBackgroundResource(R.drawable.image_32);
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.color_li2));
                    confirmButton.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                    confirmButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_custom_dialog_bottom_btn));
                }
            }
        } catch (Exception e) {
        }
    }

    public GuideDialog setSkinListener(SkinChangeListener skinListener) {
        this.skinListener = skinListener;
        return this;
    }

    @Override
    public void changeSkin(boolean isDarkMode) {
        // Restyles with the fixed dark resources, then passes isDarkMode on unchanged to
        // skinListener.
        fixDarkMode();
        if (skinListener != null) {
            skinListener.changeSkin(isDarkMode);
        }
    }

    /**
     * The setters return this for chaining and skip the update if the view was not found in the
     * layout.
     */
    public GuideDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public GuideDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public GuideDialog setButtonText(String buttonText) {
        if (confirmButton != null) {
            confirmButton.setText(buttonText);
        }
        return this;
    }

    public GuideDialog setIconRes(int resId) {
        if (mIconIv != null) {
            mIconIv.setImageResource(resId);
        }
        return this;
    }

    public GuideDialog setIconUrl(String url) {
        if (mIconIv != null) {
            ImageLoaderUtil.displayImage(mContext, url, mIconIv, R.drawable.image_30);
        }
        return this;
    }

    public void setCancelOnTouchOutside(boolean enable) {
        cancelOnTouchOutside = enable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_btn:
                cancel();
                break;
            case R.id.guide_close_rl:
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false before the first show, since dialog is only assigned there.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public AlertDialog show() {
        // The non-cancelable builder keeps the back key from closing it; each call builds a new
        // AlertDialog that replaces the stored one.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(false).create();
        this.dialog = dialog;
        dialog.show();
        // Applied after show, using the flag's value at this moment.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own backgrounds show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(mRootView);

        // This pairs with the removals in both listeners below, so SkinManager stops calling
        // changeSkin once the dialog closes.
        SkinManager.getInstance().addSkinChangeListener(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SkinManager.getInstance().removeSkinChangeListener(GuideDialog.this);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SkinManager.getInstance().removeSkinChangeListener(GuideDialog.this);
            }
        });
        return dialog;
    }

    public void cancel() {
        // Does nothing if the dialog was never shown or is already closed; a real cancel goes
        // through the cancel listener, which unregisters the skin callback.
        if (isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * This is the layout initViews inflates; an override must keep every id that initViews looks
     * up.
     */
    public int getLayoutId() {
        return R.layout.common_guide_dialog;
    }

}
