/*
 * A clickable tip bar for a subscribed live stream, with a portrait, a Lottie animation, a name
 * and a description. bindData copies a SubscribeLivePopup into the views and may change the shared
 * display time. show then plays the animation, makes the bar visible, slides it in through
 * SlideHintController and schedules a fade-out. A tap opens the popup's jump URL, hides the bar
 * and logs "click". bindData should run before show or a tap, because both rely on entity.
 */
package com.baidu.haokan.newhaokan.view.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeLivePopup;
import com.baidu.haokan.newhaokan.logic.live.SlideHintController;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.CircleImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.SoftReference;

public class LiveTipsView extends RelativeLayout{

    public Context mContext;
    public CircleImageView portraitView;
    public LottieAnimationView lottieView;
    public TextView usernameText;
    public TextView descriptionText;

    /**
     * Time on screen, in seconds, before the fade-out. It is static, so every instance shares it,
     * and the last bindData with a positive time length sets it for all later show calls.
     */
    public static int displayDuration = 5;
    public SubscribeLivePopup entity;
    public SoftReference<LiveTipsView> viewRef;

    public LiveTipsView(Context context) {
        super(context);
        init(context);
    }

    public LiveTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.live_tips_view,this);
        int verticalPadding = DisplayUtils.dip2pix(context, 2);
        int rightPadding = DisplayUtils.dip2pix(context, 14);
        // Padding is 0 on the left, 14dp on the right and 2dp above and below, converted to pixels
        // for this display.
        setPadding(0, verticalPadding, rightPadding, verticalPadding);
        setBackgroundResource(R.drawable.live_tips_bg);
        portraitView = findViewById(R.id.live_tips_portrait);
        lottieView = findViewById(R.id.live_tips_lottie);
        usernameText = findViewById(R.id.live_tips_username);
        descriptionText = findViewById(R.id.live_tips_description);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before bindData do nothing, because entity is still null.
                if (entity != null && mContext != null) {
                    new SchemeBuilder(entity.getJumpUrl()).handle(mContext);
                    hide();

                    sendLog("click");
                }
            }
        });
    }

    public void bindData(SubscribeLivePopup popup) {
        if (popup == null) {
            return;
        }
        entity = popup;
        if (!TextUtils.isEmpty(entity.getLeftImageUrl())) {
            HaokanGlide.with(mContext).load(entity.getLeftImageUrl()).into(portraitView);
        }
        if (!TextUtils.isEmpty(entity.getTitle())) {
            usernameText.setText(entity.getTitle());
        }
        if (!TextUtils.isEmpty(entity.getDescription())) {
            descriptionText.setText(entity.getDescription());
        }
        // A time length of zero or less keeps the current shared value, which starts at 5.
        if (entity.getTimeLen() > 0) {
            displayDuration = entity.getTimeLen();
        }
    }

    public void show() {
        // The controller is told the hint was shown before any animation starts.
        SlideHintController.getInstance().markShowed();
        lottieView.playAnimation();
        setVisibility(VISIBLE);
        SlideHintController.getInstance().slideIn(this);
        viewRef = new SoftReference<>(this);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reference is checked again when the delay ends, and fadeOut is skipped if it
                // is gone.
                if (viewRef != null && viewRef.get() != null) {
                    SlideHintController.getInstance().fadeOut(viewRef.get());
                }
            }
        }, displayDuration * 1000);
        sendLog("display");
    }

    public void hide() {
        // hide stops the Lottie animation and removes the view from layout, but it does not slide
        // it out.
        lottieView.cancelAnimation();
        setVisibility(GONE);
    }

    private void sendLog(String action) {
        // With no bound popup, the log name is sent as an empty string.
        KPILog.sendLiveTipsLog(action, entity == null ? "" : entity.getLogName());
    }
}
