/*
 * Shows an avatar with status badges. On construction it inflates its layout into itself and
 * caches the child views. setData then loads the avatar circle-cropped through Glide and sets each
 * badge and the Lottie ring from its arguments. stopAnimation cancels the ring's animation and
 * does nothing if the ring was never found.
 */
package com.zalretor.comment.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zalretor.comment.R;
import com.bumptech.glide.Glide;

public class AudioAuthorHeadView extends LinearLayout {

    /**
     * Kept from the constructor so setData can pass it to Glide.with.
     */
    private Context context;
    private ImageView headImage;
    private LottieAnimationView circleAnimView;
    private View onlineView;    // 在线的view
    private View darenView;    // 达人
    private View authorView;    // 作者


    public AudioAuthorHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public AudioAuthorHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AudioAuthorHeadView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Passing this as root attaches the layout's children to this LinearLayout, so the lookups
        // below find them through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_author_head, this);
        headImage = view.findViewById(R.id.iv_head);
        circleAnimView = view.findViewById(R.id.v_circle);
        onlineView = view.findViewById(R.id.v_online);
        darenView = view.findViewById(R.id.v_daren);
        authorView = view.findViewById(R.id.v_author);
    }

    public void setData(String avatar, int certVip, int loginStatus,
            long authorId, long memberId) {
        Log.e("LM", "original " + certVip + "   active " + loginStatus);
        Glide.with(context).load(avatar).placeholder(R.drawable.v8_author_avatar_default).circleCrop().into(headImage);
        // Moves the avatar to the end of its parent's child list so it draws over its siblings.
        headImage.bringToFront();
        darenView.setVisibility(certVip == 1 ? VISIBLE : GONE);
        // The online dot uses INVISIBLE rather than GONE, so it keeps its space when the user is
        // offline; the other two badges collapse.
        onlineView.setVisibility(loginStatus == 1 ? VISIBLE : INVISIBLE);
        // The author badge shows only when the two ids are equal.
        authorView.setVisibility(authorId == memberId ? VISIBLE : GONE);
        circleAnimView.setVisibility(loginStatus == 1 ? VISIBLE : INVISIBLE);
        // Playback starts on every call, even when loginStatus is not 1 and the ring is invisible.
        circleAnimView.playAnimation();
    }

    public void stopAnimation() {
        if (circleAnimView != null) {
            circleAnimView.cancelAnimation();
        }
    }
}
