/*
 * Shows a new-user red packet bubble. Tapping the body opens redPacketInfo.schemeUrl and hides the
 * bubble, while the close button only hides it, and both taps send a click log with the KPI tag
 * and mVid. redPacketInfo, mIsShowing, slideDistance and mVid are public fields set from outside.
 * Hiding slides the view and hands the end of the animation to NewHandRedPacketViewHideListener.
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
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

public class NewHandRedPacketView extends FrameLayout {
    public ImageView closeButton;
    public LinearLayout container;
    public TextView moneyMsgView;
    public TextView moneyBtn;
    public RedPacketInfo redPacketInfo;
    public int slideDistance;
    public boolean mIsShowing;
    public String mVid;

    public NewHandRedPacketView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_hand_red_packet_layout, this, true);
        this.container = (LinearLayout) view.findViewById(R.id.new_hand_red_packet_layout);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs redPacketInfo set before any tap, because its schemeUrl is read directly
                // here.
                new SchemeBuilder(redPacketInfo.schemeUrl).handle(context);
                animateHide();
                // Logged even when animateHide returns early because the bubble is no longer
                // showing.
                KPILog.sendNewHandRedPacket("first_bubble","click","click_bubble",redPacketInfo.kpiTag,mVid);
            }
        });

        moneyMsgView = (TextView) view.findViewById(R.id.money_msg);

        moneyBtn = (TextView) view.findViewById(R.id.money_btn);

        closeButton = (ImageView) view.findViewById(R.id.new_hand_red_packet_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateHide();
                KPILog.sendNewHandRedPacket("first_bubble","click","close_bubble",redPacketInfo.kpiTag,mVid);
            }
        });

        setVisibility(GONE);
    }

    private void animateHide() {
        // Clearing mIsShowing before animating makes repeated taps start at most one hide
        // animation per show.
        if (redPacketInfo == null || !mIsShowing) {
            return;
        }
        mIsShowing = false;
        // Moves over 2 × slideDistance in 500 ms; for example, slideDistance 100 goes from -100 to
        // 100.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, slideDistance);
        animator.addListener(new NewHandRedPacketViewHideListener(this));
        animator.setDuration(500);
        animator.start();
    }
}
