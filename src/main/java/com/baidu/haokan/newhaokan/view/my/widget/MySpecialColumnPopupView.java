/*
 * Builds a bottom popup menu of subscribe, order and report actions for one special-column entry,
 * inflated into this RelativeLayout. Construction inflates the layout, wires every clickable part
 * to onClick, styles it through SkinViewUtils, starts the enter animation and logs a display
 * event. Clicks are routed to a MoreMenuListener, and each click then asks the HideListener to
 * close the popup. The host supplies both listeners through setters, and it calls dismiss to play
 * the exit animation and learn through FinishListener when it ends.
 */
package com.baidu.haokan.newhaokan.view.my.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.my.diskclean.MoreMenuListener;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntity;
import com.baidu.rm.utils.DisplayUtils;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的专栏更多层浮层
 *
 */
public class MySpecialColumnPopupView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Null when the view is built from XML, which makes the subscribe label fall back to the
     * not-subscribed text and passes null to every menu callback.
     */
    private MySpecialColumnEntity mySpecialColumnEntity;
    private RelativeLayout moreLayout;
    private LinearLayout subLayout;
    private View popWinLayout;
    private TextView cancelView;
    private MTextView subscribeContainer;
    private MTextView orderContainer;
    private MTextView reportContainer;
    /**
     * Receives the three menu actions from onClick; set through setOnMySpecialColumnMoreCallBack.
     */
    private MoreMenuListener moreMenuListener;
    /**
     * Asked to close the popup after any click and whenever a layout pass finds the activity in
     * landscape.
     */
    private HideListener controllerCallBack;


    public MySpecialColumnPopupView(Context context, MySpecialColumnEntity entity) {
        super(context);
        mContext = context;
        mySpecialColumnEntity = entity;
        initViews();
    }

    /**
     * Leaves mySpecialColumnEntity null, so the popup behaves as if the author is not followed.
     */
    public MySpecialColumnPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }


    public MySpecialColumnPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    /**
     * Runs from every constructor, so the enter animation and the display log happen once per
     * created popup, before any listener can be set.
     */
    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_my_special_column_more_popmenu, this);
        moreLayout = (RelativeLayout) findViewById(R.id.more_layout);
        subLayout = (LinearLayout) findViewById(R.id.more_sub_layout);
        popWinLayout = findViewById(R.id.more_pop_win_layout);
        cancelView = (TextView) findViewById(R.id.more_pop_cancel);
        View bgPart = findViewById(R.id.more_bg_part);
        subscribeContainer = (MTextView) findViewById(R.id.more_subcribe_container);
        orderContainer = (MTextView) findViewById(R.id.more_order_container);
        reportContainer = (MTextView) findViewById(R.id.more_report_container);

        subscribeContainer.setOnClickListener(this);
        orderContainer.setOnClickListener(this);
        reportContainer.setOnClickListener(this);
        bgPart.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The label reads already-subscribed only when an entity is present and its author's
        // attention flag is true; otherwise it shows the subscribe text.
        if (mySpecialColumnEntity == null || !mySpecialColumnEntity.authorInfo.attention) {
            subscribeContainer.setText(mContext.getResources().getString(R.string.more_subcribe_text));
        } else {
            subscribeContainer.setText(mContext.getResources().getString(R.string.more_already_subcribe_text));
        }
        applySkin();
        showEnterAnimation();
        // Fires on every layout change, so while the activity stays in landscape hide may be
        // called more than once.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // hide the popup once the activity turns to landscape
                if (mContext != null && mContext instanceof Activity
                        && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && controllerCallBack != null) {
                    controllerCallBack.hide();
                }
            }
        });

        // The display event carries one key-value pair, loc = more_zone.
        List kpiList = new ArrayList<Map.Entry<String, String>>();
        kpiList.add(new AbstractMap.SimpleEntry<>("loc", "more_zone"));
        KPILog.sendCommonPackLog("display", "share_zone", "my_column", "", kpiList);
    }


    /**
     * Applies skin-aware backgrounds and text colors first, then puts a fixed icon above the text
     * of each of the three action items.
     */
    private void applySkin() {
        SkinViewUtils.setBackground(mContext, moreLayout,
                R.drawable.bg_bottom_popup);
        SkinViewUtils.setBackground(mContext, cancelView,
                R.drawable.bg_bottom_popup_cancel);

        SkinViewUtils.setTextColor2(mContext, cancelView,
                R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, subscribeContainer,
                R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, orderContainer,
                R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, reportContainer,
                R.color.color_tx2);

        if (subscribeContainer != null) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.image_18);
            subscribeContainer.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        if (orderContainer != null) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.image_35);
            orderContainer.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        if (reportContainer != null) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.image_20);
            reportContainer.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * The background area and the cancel text match no case, so they only close the popup without
     * calling a menu action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.more_subcribe_container:

                moreMenuListener.onSubscribe(mySpecialColumnEntity);
                break;
            case R.id.more_order_container:
                moreMenuListener.onOrder(mySpecialColumnEntity);
                break;
            case R.id.more_report_container:
                moreMenuListener.onReport(mySpecialColumnEntity);
                break;
        }
        // Reached for every click, so an action click both notifies the menu listener and closes
        // the popup.
        controllerCallBack.hide();
    }

    /**
     * onClick calls this listener for the three action items without a null check, so set it
     * before the popup can be clicked.
     */
    public void setOnMySpecialColumnMoreCallBack(MoreMenuListener callBack) {
        this.moreMenuListener = callBack;
    }


    /**
     * The cancel text slides up from 100 dp below while fading from 0.3 to full opacity over 250
     * ms. Meanwhile each child of subLayout gets one spring in a chain, and all of them start 80
     * dp (converted to pixels) below their place.
     */
    private void showEnterAnimation() {
        final int dis = DisplayUtils.dip2pix(mContext, 80);
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(0, 0, DisplayUtils.dip2pix(mContext, 100), 0);
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.3F, 1);
        AnimationSet set = new AnimationSet(false);
        set.setDuration(250);
        set.addAnimation(inAlphaAnimation);
        set.addAnimation(inTranslateAnimation);

        cancelView.setAnimation(set);
        set.startNow();

        // Uses tension 170 and friction 12 for both the control spring and the springs attached to
        // it, so leader and followers move with the same feel.
        SpringChain chain = SpringChain.create(170, 12, 170, 12);
        for (int i = 0; i < subLayout.getChildCount(); i++) {
            final View childAt = subLayout.getChildAt(i);
            chain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    childAt.setTranslationY((float) spring.getCurrentValue());
                }
            });
        }
        // Setting each current value to dis offsets every child at once before any motion starts;
        // for three children, all three sit 80 dp low.
        List<Spring> springs = chain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            Spring spring = springs.get(i);
            spring.setCurrentValue(dis);
        }

        // Making the first spring the control and setting its end value to 0 starts the motion:
        // the first child rises first and the chain pulls each following child after it.
        chain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
    }

    /**
     * 底部弹出退出动画
     */
    public void dismiss(final FinishListener finishListener) {

        int dis = DisplayUtils.dip2pix(mContext, 240);
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(0, 0, 0, dis);
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(1, 1);
        AnimationSet set = new AnimationSet(false);
        set.setDuration(200);
        set.addAnimation(inTranslateAnimation);
        set.addAnimation(inAlphaAnimation);

        moreLayout.clearAnimation();
        moreLayout.setAnimation(set);
        // onFinish is tied to the moreLayout animation ending, so the host learns when the
        // slide-out is over.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(200);
        popWinLayout.clearAnimation();
        popWinLayout.setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }

    /**
     * Tells the caller of dismiss that the exit animation has ended.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * Implemented by the host to remove or close the popup.
     */
    public interface HideListener {
        void hide();
    }

    /**
     * onClick calls this callback without a null check, so set it before the popup can receive
     * clicks.
     */
    public void setControllerCallBack(HideListener callback) {
        this.controllerCallBack = callback;
    }
}
