/*
 * Shows a single circle-cropped avatar, reports taps on it through a one-method Callback, and
 * loads the picture in setImageViewUrl.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.libs.glide.ImageLoader2;

public class ZhuleiZhiwangLayout extends RelativeLayout {

    private ImageView mImageView;
    private Callback callback;

    public ZhuleiZhiwangLayout(Context context) {
        super(context);
        init();
    }

    public ZhuleiZhiwangLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZhuleiZhiwangLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.zhulei_icon, this);
        mImageView = (ImageView) findViewById(R.id.zhulei_user_iv);
        // Taps made before setCallback is called are dropped.
        mImageView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onHeaderClick();
            }
        });
    }

    public interface Callback {
        void onHeaderClick();
    }

    public ZhuleiZhiwangLayout setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * An empty url sets the default avatar but does not return, so when online the loader still
     * runs with that url, and its placeholder is the same default image. When offline, a non-empty
     * url leaves the previous image in place.
     */
    public void setImageViewUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            mImageView.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
        }
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }

        ImageLoader2.with(getContext()).load(url).circleCrop().placeholder(R.drawable.v8_author_avatar_default).into(mImageView);
    }
}
