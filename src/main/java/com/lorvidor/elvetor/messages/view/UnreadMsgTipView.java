/*
 * A custom RelativeLayout that shows a notice about unread messages: an avatar loaded from a URL
 * with a circular crop, a title, a type label and a new-message count, each filled by its own
 * setter. At construction it builds an entry animation and assigns it to itself. When that
 * animation ends, the registered TipAnimationListener, if any, is told. setAlpha is redirected to
 * the inner container, so fading changes only that container and not this view's own alpha.
 */
package com.lorvidor.elvetor.messages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AnimationFactory;
import com.zalretor.libs.glide.ImageLoader2;

/**
 * Feature: 提示有没读的消息
 */
public class UnreadMsgTipView extends RelativeLayout{
    private ImageView authorImage;
    private TextView titleText;
    private TextView typeText;
    private TextView tagText;
    private ImageView helloImage;
    private TextView newMsgNumText;
    private RelativeLayout container;
    /**
     * May be null. It is read only when the entry animation ends, so a listener set after that
     * point is never called for it.
     */
    private TipAnimationListener animationListener;

    public UnreadMsgTipView(Context context) {
        super(context);
        initViews();
    }

    public UnreadMsgTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UnreadMsgTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors. The layout is inflated with attachToRoot true, so its
     * children become children of this view and the returned view is this view; the lookups below
     * therefore find them.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_receive_unread_msg, this,
                true);
        container = view.findViewById(R.id.rl_unread_msg_tip_view);
        authorImage = view.findViewById(R.id.unread_msg_tip_author);
        titleText = view.findViewById(R.id.tv_unread_msg_tip_title);
        typeText = view.findViewById(R.id.tv_unread_msg_tip_type);
        newMsgNumText = view.findViewById(R.id.tv_new_msg_num);
        tagText = view.findViewById(R.id.unread_msg_tip_tag);
        helloImage = view.findViewById(R.id.unread_msg_tip_hello);

        // The animation is created once per instance here. Its end callback reads
        // animationListener at that moment, so a listener set through the setter after
        // construction but before the animation ends is still notified.
        setAnimation(getInValueAnimation());
    }

    /**
     * Passes url straight to ImageLoader2 with circleCrop, so the avatar is shown as a circle in
     * authorImage.
     */
    public void setHeadImg(String url) {
        ImageLoader2.with(getContext()).load(url).circleCrop().into(authorImage);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleType(String typeStr) {
        typeText.setText(typeStr);
    }

    public void setNewMsgNum(String num) {
        newMsgNumText.setText(num);
    }

    /**
     * 进入动画，结束时通知监听器
     */
    private Animation getInValueAnimation(){
        // Only the end callback does anything; the start and repeat callbacks are left empty.
        Animation animation = AnimationFactory.createAnimation(100L, 1f, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationListener != null) {
                    animationListener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * Callback with no arguments, fired once per completed run of the entry animation.
     */
    public interface TipAnimationListener {
        void onAnimationFinished();
    }

    public void setOnUnreadMsgTipAnimationListener(TipAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Overridden so alpha reaches only the container found in initViews; the outer view keeps its
     * own alpha, so any background it draws does not fade.
     */
    @Override
    public void setAlpha(float alpha) {
        container.setAlpha(alpha);
    }
}
