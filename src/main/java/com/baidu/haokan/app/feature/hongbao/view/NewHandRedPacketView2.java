/*
 * A second red packet bubble on its own layout. Tapping the container opens
 * redPacketInfo.schemeUrl and hides it, with no close button and no logging. Unlike
 * NewHandRedPacketView, its init does not set GONE. Hiding follows the same guard and slide,
 * ending in NewHandRedPacketView2HideListener.
 */
package com.baidu.haokan.app.feature.hongbao.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.hongbao.model.RedPacketInfo;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

public class NewHandRedPacketView2 extends FrameLayout {
    public ImageView guideImage;
    public LinearLayout container;
    public TextView msgView;
    public RedPacketInfo redPacketInfo;
    public boolean mIsShowing;
    public int slideDistance;

    public NewHandRedPacketView2(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_hand_red_packet_layout2, this, true);
        this.container = (LinearLayout) view.findViewById(R.id.new_hand_red_packet_bg);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs redPacketInfo set before a tap, because schemeUrl is read without the
                // guard used in animateHide.
                new SchemeBuilder(redPacketInfo.schemeUrl).handle(context);
                animateHide();
            }
        });

        msgView = (TextView) view.findViewById(R.id.new_hand_msg);

        // Only looked up here; the shown code sets nothing on it.
        guideImage = (ImageView)view .findViewById(R.id.new_hand_red_packet_guide);
    }

    private void animateHide() {
        // A hide runs only while showing, and only once per show, since the flag is cleared before
        // the animation starts.
        if (redPacketInfo == null || !mIsShowing) {
            return;
        }
        mIsShowing = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, slideDistance);
        animator.addListener(new NewHandRedPacketView2HideListener(this));
        animator.setDuration(500);
        animator.start();
    }
}
