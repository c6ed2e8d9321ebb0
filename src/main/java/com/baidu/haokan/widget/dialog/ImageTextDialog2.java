/*
 * Builds and immediately shows a centered dialog with an image, title, subtitle, scrolling text,
 * close icon and buttons, but only when given an Activity that is not finishing; otherwise the
 * dialog and every view field stay null and the view setters return without touching anything.
 * Callers chain the setters after construction, each filling one view and making it visible. The
 * shared flag DialogUtils.isDialogShowing is raised on show and lowered on cancel or dismiss(). A
 * skin listener and a night-mode check at construction run fixDarkMode, which recolors the views
 * and re-applies the image recorded by setImageRes.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * 图文样式的Dialog
 */
public class ImageTextDialog2 {
    /**
     * Used for resources, color lookups and the dp conversions in the width setters.
     */
    public Context mContext;

    /**
     * Null when the constructor got no usable Activity; dismiss() and setCanceledOnTouchOutside
     * check for that.
     */
    public Dialog mDialog;

    public View mRootLayout;
    public TextView titleView;
    public TextView singleButtonStyle2;
    public ImageView closeView;
    public TextView contentView;
    public MyImageView imageView;
    public TextView leftButton;
    public TextView rightButton;
    public TextView singleButton;
    public TextView subTitleView;
    public View mLineView;

    /**
     * -1 means setImageRes has not been called; fixDarkMode skips the image until a real id is
     * stored.
     */
    public int backgroundResId = -1;

    public ImageTextDialog2(Context context) {
        this.mContext = context;

        // Skipping a finishing Activity avoids attaching a dialog window to an Activity that is
        // going away.
        if (context instanceof Activity && context != null && !((Activity) context).isFinishing()) {
            mDialog = new SkinDialog(mContext, R.style.AlertDialogStyle);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // A cancel via back press or an outside tap does not pass through dismiss(), so the
            // shared flag is cleared here.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogUtils.isDialogShowing = false;
                }
            });
            mDialog.show();
            // Raised here as soon as the dialog shows; dismiss() and the cancel listener lower
            // it.
            DialogUtils.isDialogShowing = true;
            Window window = mDialog.getWindow();
            // A transparent window background leaves only the layout's own background visible
            // around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_image_text);
            window.setGravity(Gravity.CENTER);
            mRootLayout = window.findViewById(R.id.root_layout);
            // Title and image ids come from com.sdk.R and the rest from the app's R; an id the
            // layout lacks yields a null field, and the matching setter then does nothing.
            titleView = (TextView)window.findViewById(com.sdk.R.id.title);
            subTitleView = (TextView) window.findViewById(R.id.sub_title);
            contentView = (TextView)window.findViewById(R.id.tv_content);

            imageView = (MyImageView) window.findViewById(com.sdk.R.id.image);
            mLineView = window.findViewById(R.id.line);
            leftButton = (TextView)window.findViewById(R.id.left_btn);
            rightButton = (TextView)window.findViewById(R.id.right_btn);
            singleButton = (TextView)window.findViewById(R.id.single_btn);
            singleButtonStyle2 = (TextView)window.findViewById(R.id.single_btn_style2);
            closeView = (ImageView)window.findViewById(R.id.iv_close);

            ((SkinDialog)mDialog).setSkinListener(new SkinChangeListener() {
                @Override
                public void changeSkin(boolean skin) {
                    fixDarkMode();
                }
            });
            // The current night mode is applied once here; later switches come through the
            // listener above.
            if (SkinManager.getInstance().isNightMode()) {
                fixDarkMode();
            }
        }
    }

    /**
     * Recolors eight views from resources, so the colors for the active skin are picked up. It
     * acts only when all eight were found. Any exception is caught and ignored, so a theming
     * failure leaves the dialog as it was.
     */
    public void fixDarkMode() {
        try {
            if (mRootLayout != null && titleView != null && subTitleView != null && contentView != null && mLineView != null
                    && leftButton != null && rightButton != null && singleButton != null) {
                mRootLayout.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
                titleView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                subTitleView.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
                contentView.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
                mLineView.setBackgroundColor(mContext.getResources().getColor(R.color.color_li2));
                leftButton.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                rightButton.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
                singleButton.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                // setImageRes sets the image source, while this sets the same drawable as the
                // view's background.
                if (backgroundResId!=-1) {
                    imageView.setBackgroundResource(backgroundResId);
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * Unlike setTitle, this shows the title even if the string resource is empty.
     */
    public ImageTextDialog2 setTitleRes(@StringRes int resId) {
        if (titleView == null) {
            return this;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
        return this;
    }

    public ImageTextDialog2 setTitle(String text) {
        if (titleView == null) {
            return this;
        }
        // A null or empty title collapses the view with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
        return this;
    }

    public ImageTextDialog2 setSubTitleRes(@StringRes int resId) {
        if (subTitleView == null) {
            return this;
        }
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(resId);
        return this;
    }

    /**
     * Unlike setTitle, an empty or null text still leaves the subtitle visible.
     */
    public ImageTextDialog2 setSubTitle(String text) {
        if (subTitleView == null) {
            return this;
        }
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(text);
        return this;
    }

    public ImageTextDialog2 setContent(String text) {
        if (contentView == null) {
            return this;
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(text);
        // Lets long content scroll inside the TextView instead of stretching the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    public ImageTextDialog2 setSingleButtonRes(@StringRes int resId) {
        if (singleButton == null) {
            return this;
        }
        // Switches to the single-button layout: the divider shows, and the left and right buttons
        // are hidden.
        mLineView.setVisibility(View.VISIBLE);
        singleButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        singleButton.setText(resId);
        return this;
    }

    /**
     * The width passes through DisplayUtils.dip2px before it replaces the root layout's width; the
     * height in the same params is kept.
     */
    public ImageTextDialog2 setWidth(int width) {
        if (mRootLayout == null) {
            return this;
        }
        ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
        params.width = DisplayUtils.dip2px(mContext, width);
        mRootLayout.setLayoutParams(params);
        return this;
    }

    public ImageTextDialog2 setImageRes(@DrawableRes int resId) {
        // Stored before the null check so fixDarkMode can re-apply it on later skin changes.
        backgroundResId = resId;
        if (imageView == null) {
            return this;
        }
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * Handlers get the wrapper as well as the clicked view, so they can call dismiss() on it.
     */
    public interface OnDialogClickListener {
        void onClick(ImageTextDialog2 dialog, View view);
    }

    /**
     * 一个button
     */
    public ImageTextDialog2 setSingleButtonListener(final OnDialogClickListener listener) {
        if (singleButton == null) {
            return this;
        }
        // A click only forwards to the listener; the dialog stays open unless the listener calls
        // dismiss().
        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(ImageTextDialog2.this, view);
                }
            }
        });
        return this;
    }

    public void dismiss() {
        // The flag is lowered only when a dialog was actually showing, so a dialog that was never
        // built leaves the shared state alone.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            DialogUtils.isDialogShowing = false;
        }
    }

    public ImageTextDialog2 setSubTitleWidth(int width) {
        if (subTitleView != null) {
            ViewGroup.LayoutParams params = subTitleView.getLayoutParams();
            // The width is converted with DisplayUtils.dip2pix, not the dip2px call used by
            // setWidth.
            params.width = DisplayUtils.dip2pix(mContext, width);
            subTitleView.setLayoutParams(params);
        }
        return this;
    }

    /**
     * single style
     */
    public ImageTextDialog2 setSingleButtonStyle2(String btnText, int dimension, @ColorRes int colorResId, @DrawableRes int bgResId) {
        if (singleButtonStyle2 == null) {
            return this;
        }
        // fixDarkMode does not recolor this second single-button style; its text color and
        // background come only from the arguments here.
        singleButtonStyle2.setVisibility(View.VISIBLE);
        singleButtonStyle2.setBackgroundResource(bgResId);
        // ContextCompat.getColor resolves the color resource id into an ARGB value for the current
        // theme.
        singleButtonStyle2.setTextColor(ContextCompat.getColor(mContext, colorResId));
        singleButtonStyle2.setText(btnText);
        // 设置宽度
        singleButtonStyle2.getLayoutParams().width = DisplayUtils.dip2px(mContext, dimension);
        return this;
    }

    /**
     * 设置关闭图标
     * @param dimenId
     */
    public ImageTextDialog2 setCloseIcon(@DrawableRes int dimenId) {
        // The argument is used as a drawable resource for the close icon, which stays hidden until
        // this is called.
        if (closeView == null) {
            return this;
        }
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageResource(dimenId);
        return this;
    }

    public ImageTextDialog2 setCloseListener(final OnDialogClickListener listener) {
        if (closeView == null) {
            return this;
        }
        // Like the other buttons, tapping close does not dismiss the dialog; the listener must do
        // it.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(ImageTextDialog2.this, view);
                }
            }
        });
        return this;
    }

    public ImageTextDialog2 setSingleButtonStyle2Listener(final OnDialogClickListener listener) {
        if (singleButtonStyle2 == null) {
            return this;
        }
        // The listener is wired whether or not setSingleButtonStyle2 has made the button visible
        // yet.
        singleButtonStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(ImageTextDialog2.this, view);
                }
            }
        });
        return this;
    }

    public ImageTextDialog2 setCanceledOnTouchOutside(boolean cancel) {
        // Outside taps cancel the dialog, which runs the cancel listener and clears the shared
        // showing flag.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }
}
