/*
 * A LinearLayout that shows a logo, a title and a close icon for returning to another app. Tapping
 * the body launches mUrl as an intent in a new task, and tapping either the body or the icon
 * clears the static isLiving flag. Callers fill the view through the setters; null, empty or zero
 * arguments leave the current logo or title unchanged.
 */
package com.baidu.haokan.app.feature.basefunctions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

/**
 * 返回来源应用的按钮: 显示 logo、标题和关闭按钮, 点击后按 url 跳转.
 */
public final class BackToComeView extends LinearLayout implements View.OnClickListener {

    public TextView mTitleView;
    public View mView;
    public ImageView mLogoView;
    public ImageView closeView;
    public String mTitle;
    public String mUrl;
    public String imageUrl;

    /**
     * Static, so one flag is shared by all instances. This class only ever sets it to false, from
     * a tap.
     */
    public static boolean isLiving = false;

    public BackToComeView(Context context) {
        super(context);

        init();
    }

    public BackToComeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }


    public BackToComeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init() {

        // inflate with a non-null root attaches the layout and returns that root, so mView is this
        // view itself. Taps that the close icon does not consume reach onClick with view == mView.
        mView = LayoutInflater.from(Application.get().getApplicationContext()).inflate(R.layout.back_to_come_button, this);

        mLogoView = (ImageView) mView.findViewById(R.id.back_to_come_logo);
        mTitleView = (TextView) mView.findViewById(R.id.back_to_come_title);
        closeView = (ImageView) mView.findViewById(R.id.close_iv);

        closeView.setOnClickListener(this);
        mView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        if (view == mView) {
            // An empty url skips the launch. If no app handles the uri, the
            // ActivityNotFoundException is only logged. In both cases the flag is still cleared
            // below.
            try {
                if (!TextUtils.isEmpty(mUrl)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(mUrl));
                    // NEW_TASK lets startActivity succeed even when the view's context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                LogUtils.d("要跳转返回的目标页面不存在，可能已经不存在该应用。");
            }
            setViewLiving(false);

        } else if (view == closeView) {
            setViewLiving(false);
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;

        if (!TextUtils.isEmpty(this.imageUrl)) {
            // Glide loads the image asynchronously into the logo. A null or empty url keeps the
            // logo that is already shown.
            HaokanGlide.with(getContext()).load(this.imageUrl).into(mLogoView);


        }
    }

    public void setImageRes(int res) {
        // 0 is never a valid resource id, so it means "leave unchanged"; the int title setter
        // below follows the same rule.
        if (res != 0) {
            mLogoView.setImageResource(res);
        }
    }

    public void setTitle(String title) {
        mTitle = title;

        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
    }

    public void setTitle(int res) {
        if (res != 0) {
            mTitleView.setText(res);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public static void setViewLiving(boolean living) {
        isLiving = living;
    }

}
