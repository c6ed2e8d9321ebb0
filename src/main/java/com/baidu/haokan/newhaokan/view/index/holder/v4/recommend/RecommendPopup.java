/*
 * Shows a full-screen popup that hosts a RecommendView strip of videos, fading it in on show and
 * fading it out before it really closes. showPopup builds the view and the popup, and showAt makes
 * the popup the view's callback, loads the list, shows the window at the bottom and subscribes to
 * EventBus. The view reports taps through onDismiss and drag starts through onScrollStateChanged.
 * dismiss() runs the fade-out once and posts the real PopupWindow close for when the fade ends.
 * exitStarted, exitAnimated and type are the state shared by dismiss, onDismiss and the exit
 * animation.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v4.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendPopup extends PopupWindow implements RecommendView.RecommendCallback {
    /**
     * Receives item clicks forwarded from the view's adapter, and onShow when the fade-out starts.
     */
    public PopupListener listener;
    public RecommendView recommendView;
    /**
     * Stays false until the fade-out ends. While it is false, dismiss() starts the fade (only
     * once) instead of closing the window.
     */
    public boolean exitAnimated = false;
    /**
     * Set by the first dismiss() that starts the fade-out, so calls made while it runs do not
     * start another.
     */
    private boolean exitStarted = false;
    /**
     * Reason code handed to listener.onShow: onDismiss stores "1" for taps on the view's
     * background or content and "0" for the tips text or the close button.
     */
    public String type = "0";
    /**
     * Only the six-argument constructor sets this; while it is null, drags on the strip send no
     * log.
     */
    public VideoDBEntity dbEntity;
    /**
     * The strip item the popup stands for (its start position); the strip under the popup keeps
     * it marked while it scrolls (onSelected).
     */
    public int selectedPosition;
    public LinearLayout selectedView;

    public RecommendPopup(RecommendView view, int width, int height, boolean focusable, PopupListener listener) {
        super(view, width, height, focusable);
        this.listener = listener;
        recommendView = view;
    }

    public RecommendPopup(RecommendView view, int width, int height, boolean focusable, PopupListener listener, VideoDBEntity dbEntity) {
        super(view, width, height, focusable);
        this.listener = listener;
        recommendView = view;
        this.dbEntity = dbEntity;
    }

    /**
     * Variant without a database entity: selectedPosition keeps its default of 0 and drags are
     * never logged.
     */
    public static RecommendPopup showPopup(Context context, List<VideoEntity> videoEntities,
                                           View rootView, int tabType, int postion, PopupListener listener) {
        RecommendView recommendView = new RecommendView(context, tabType, postion);
        RecommendPopup recommendPopup = new RecommendPopup(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, listener);
        recommendPopup.showAt(context, rootView, videoEntities);
        return recommendPopup;
    }

    public static RecommendPopup showPopup(Context context, VideoDBEntity dbEntity, List<VideoEntity> videoEntities,
                                           View rootView, int tabType, int postion, PopupListener listener) {
        RecommendView recommendView = new RecommendView(context, tabType, postion);
        RecommendPopup recommendPopup = new RecommendPopup(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, listener, dbEntity);
        recommendPopup.selectedPosition = postion;
        recommendPopup.showAt(context, rootView, videoEntities);
        return recommendPopup;
    }


    /**
     * The callback is set before the data so adapter events can reach the listener. The window is
     * shown only when the context is an Activity that is not finishing, but the fade-in and the
     * EventBus registration run in every case. The isRegistered check keeps a repeated call from
     * registering twice.
     */
    public void showAt(Context context, View rootView, List<VideoEntity> videoEntities) {
        if (recommendView != null) {
            recommendView.setCallBack(this, listener);
            recommendView.setData(videoEntities);
        }
        setOutsideTouchable(true);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
        startEnterAnimation();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Drives the view's alpha on each frame over 300 ms with ease-in-out timing; clearAnimation
     * first stops any view animation still running on it.
     */
    private void startEnterAnimation() {
        //入场动画，透明度0--1
        if (recommendView == null) {
            return;
        }
        recommendView.clearAnimation();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                recommendView.setAlpha(alpha);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * The same 300 ms ease-in-out fade run the other way; its end listener is what really closes
     * the window.
     */
    private void startExitAnimation() {
        //退场动画，透明度1--0
        if (recommendView == null) {
            return;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                recommendView.setAlpha(alpha);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                exitAnimated = true;
                // The real close is posted to the view's queue, so it runs after this callback
                // returns. RecommendPopup.super.dismiss() skips the override, whose guards would
                // otherwise only unregister from EventBus and leave the window open.
                if (recommendView != null)
                    recommendView.post(new Runnable() {
                        @Override
                        public void run() {
                            RecommendPopup.super.dismiss();
                        }
                    });
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    // onShow fires as the fade-out starts and passes the type stored at that
                    // moment.
                    listener.onShow(type);
                }
            }
        });
        valueAnimator.start();
    }


    /**
     * The first call only starts the fade, and the window closes when the fade ends. Any later
     * call only unregisters from EventBus again.
     */
    @Override
    public void dismiss() {
        // A second dismiss() call before the first fade ends does not start another fade.
        if (!exitAnimated && !exitStarted) {
            exitStarted = true;
            //退场动画尚未执行，先执行动画再真正关闭
            startExitAnimation();
            type = "0";
        }
        // Unregisters when the fade starts rather than when the window closes, so no landscape
        // event is delivered during the fade-out.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDismiss(String type) {
        // Stored before dismiss(), which starts the fade and then resets type to "0".
        this.type = type;
        dismiss();
    }


    @Override
    public void onScrollStateChanged(int newState) {
        // Only the moment the user starts dragging counts; idle and settling states are ignored.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (null != dbEntity) {
                // The log is sent only when markSeen returns true for this vid and tag, and it
                // carries the vid and the video's relate value.
                if (RelatedCache.getInstance().markSeen(dbEntity.vid, dbEntity.tag)) {
                    List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(2);
                    list.add(new AbstractMap.SimpleEntry<String, String>("vid", dbEntity.vid));
                    list.add(new AbstractMap.SimpleEntry<String, String>("relate", dbEntity.vEntity.videoStatisticsEntity.relate));
                    KPILog.sendPackageClickLog("click", "sideslip_card", "", dbEntity.mTab, dbEntity.tag, list);
                }
            }
        }
    }

    /**
     * Marks itemView (a strip item view, or null when it is off screen) as the selected one.
     */
    public void onSelected(LinearLayout itemView) {
        // Keeps at most one item marked. The previous one is cleared unless it is the same view,
        // and a null itemView only clears it.
        if (selectedView != null && selectedView != itemView) {
            selectedView.setSelected(false);
        }
        selectedView = itemView;
        if (itemView != null) {
            itemView.setSelected(true);
        }
    }

    public interface PopupListener {
        void onItemClick(int position, int type, VideoEntity currentVideoEntity);

        void onShow(String type);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        if (tabParamBuilder == null) {
            return;
        }
        // 13021: configuration-changed event
        if (tabParamBuilder.type == 13021
                && tabParamBuilder.obj instanceof Configuration
                && ((Configuration) tabParamBuilder.obj).orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏了，退场
            dismiss();
            return;
        }
    }
}
