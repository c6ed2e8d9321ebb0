/*
 * Shows a circular avatar loaded with Glide from a URL. A null or empty URL loads a default mipmap
 * instead, and the last URL is remembered so the same image is not requested twice.
 */
package com.zalretor.voice_live.widget.voice_view.author;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.utilView.CircleImageView;

public class AuthorAvatar extends CircleImageView {

    private String url;
    public String getUrl() {
        return url;
    }

    public AuthorAvatar(Context context) {
        this(context, null);
    }

    public AuthorAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextUtils.equals treats two nulls as equal. So a first call with null returns here without
     * loading the default image, because the field also starts as null.
     */
    public void setUrl(String url) {
        if (TextUtils.equals(url, this.url)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (getContext() != null) {
                Glide.with(getContext()).load(R.mipmap.live_voice_default_avatar).into(this);
            }
        } else {
            if (getContext() != null) {
                Glide.with(getContext()).load(url).into(this);
            }
        }
        this.url = url;
    }
}
