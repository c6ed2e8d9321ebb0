/*
 * Builds and shows a centered dialog with a main image, an author icon with a verified tag and two
 * buttons, then lets callers configure it through chained setters that each return this. The
 * constructor shows the dialog right away; its show listener adds it to SkinManager and its
 * dismiss listener removes it, so changeSkin runs only while the dialog is open. If the context is
 * not a live Activity, every view field stays null and each setter does nothing.
 * DialogUtils.isDialogShowing is set on show and cleared on cancel or on dismiss().
 */
package com.baidu.haokan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class UgcBackDialog implements SkinChangeListener {
    /**
     * Stays null when the constructor could not build the dialog; dismiss() checks for this.
     */
    public Dialog mDialog;
    public Context mContext;
    public View mRootLayout;
    public View mContentView;
    public MyImageView mainImage;
    public MyImageView authorIcon;
    public ImageView mAuthorVTag;
    /**
     * Read only by changeSkin; setMainImage does not store the URL it is given.
     */
    public String imageUrl;
    public String nightImageUrl;

    public TextView leftButton;
    public TextView rightButton;

    /**
     * The callback receives the dialog so a handler can dismiss it or read its views.
     */
    public interface ButtonClickListener {
        void onClick(UgcBackDialog ugcBackDialog, View view);
    }

    public UgcBackDialog(Context context) {
        this.mContext = context;

        // Only a live Activity can host the dialog window; otherwise nothing is built and every
        // setter returns early.
        if (context instanceof Activity && context != null && !((Activity) context).isFinishing()) {
            mDialog = new AlertDialog.Builder(context).create();

            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);

            mDialog.setOnShowListener(new UgcBackDialogShowListener(this));
            mDialog.setOnDismissListener(new UgcBackDialogDismissListener(this));
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogUtils.isDialogShowing = false;
                }
            });

            // Showing before setting the content lets AlertDialog build its own layout first, so
            // the setContentView below replaces it. The show listener also runs here.
            mDialog.show();
            DialogUtils.isDialogShowing = true;
            Window window = mDialog.getWindow();
            // A fully transparent window background leaves only the layout's own background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(R.layout.dialog_ugc_back);
            window.setGravity(Gravity.CENTER);

            mRootLayout = window.findViewById(R.id.root_layout);
            mContentView = window.findViewById(R.id.content_view);
            mainImage = window.findViewById(com.sdk.R.id.image);
            authorIcon = window.findViewById(R.id.author_icon);
            mAuthorVTag = window.findViewById(R.id.author_v_tag);
            leftButton = window.findViewById(R.id.left_btn);
            rightButton = window.findViewById(R.id.right_btn);

            // Sets the colors for the current skin at once; the main image is loaded separately,
            // by setMainImage or changeSkin.
            applySkin();
        }
    }

    public UgcBackDialog setRootLayoutWidth(int width) {
        if (mRootLayout == null) {
            return this;
        }

        ViewGroup.LayoutParams layoutParams = mRootLayout.getLayoutParams();
        // The width is given in dp; for example, 280 becomes 840 px at a density of 3.
        layoutParams.width = DisplayUtils.dip2px(mContext, width);
        mRootLayout.setLayoutParams(layoutParams);
        return this;
    }

    public UgcBackDialog setMainImage(String url) {
        if (mainImage == null) {
            return this;
        }

        // A null or empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.displaySingleRoundImage(mContext, url, mainImage, 16, true, true, true, true);
        }
        return this;
    }

    public UgcBackDialog setAuthorIcon(String url) {
        if (authorIcon == null) {
            return this;
        }

        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.displayCircleImageWithBorder(url, authorIcon, 1, R.color.color_black_8);
        }
        return this;
    }

    public UgcBackDialog setAuthorVTag(int vTag) {
        if (mAuthorVTag == null) {
            return this;
        }

        ViewUtils.choseImageForAuthorVTag(vTag, mAuthorVTag, ViewUtils.IconDimen.SIZE_26);
        return this;
    }

    public UgcBackDialog setLeftClickListener(ButtonClickListener buttonClickListener) {
        if (leftButton == null) {
            return this;
        }

        // Wrapping passes this dialog to the callback; a null callback makes clicks do nothing.
        leftButton.setOnClickListener(new UgcBackDialogLeftClickListener(this, buttonClickListener));
        return this;
    }

    public UgcBackDialog setRightClickListener(ButtonClickListener buttonClickListener) {
        if (rightButton == null) {
            return this;
        }

        rightButton.setOnClickListener(new UgcBackDialogRightClickListener(this, buttonClickListener));
        return this;
    }

    public UgcBackDialog setLeftText(int resId, int colorResId) {
        if (leftButton == null) {
            return this;
        }

        leftButton.setText(resId);
        // colorResId is a color resource id, resolved here, not a color value.
        leftButton.setTextColor(mContext.getResources().getColor(colorResId));
        return this;
    }

    public UgcBackDialog setRightText(int resId, int colorResId) {
        if (rightButton == null) {
            return this;
        }

        rightButton.setText(resId);
        rightButton.setTextColor(mContext.getResources().getColor(colorResId));
        return this;
    }

    /**
     * Dismissing in code does not run the cancel listener, so the flag is cleared here as well.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            DialogUtils.isDialogShowing = false;
        }
    }

    private void applySkin() {
        // The backgrounds and button colors are applied only when the content view and the author
        // icon were both found.
        if (mContentView != null && authorIcon != null) {
            mContentView.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
            authorIcon.setBackground(mContext.getResources().getDrawable(R.drawable.bg_author_header));
            SkinViewUtils.setTextColor2(mContext, leftButton, R.color.color_tx6);
            SkinViewUtils.setTextColor2(mContext, rightButton, R.color.color_tx9);
        }
    }

    @Override
    public void changeSkin(boolean is_night) {
        applySkin();
        // If setImageUrls was never called, both URLs are null and the image stays unchanged.
        setMainImage(is_night ? this.nightImageUrl : this.imageUrl);
    }

    /**
     * Only stores the URLs; nothing loads until the next changeSkin, so the first image still
     * needs setMainImage.
     */
    public UgcBackDialog setImageUrls(String imageUrl, String nightImageUrl) {
        this.imageUrl = imageUrl;
        this.nightImageUrl = nightImageUrl;
        return this;
    }
}
