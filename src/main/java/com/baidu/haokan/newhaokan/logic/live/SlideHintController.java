/*
 * Process-wide holder for the live-subscription popup item and a shown flag, plus two view
 * animations for the hint. setHintItem stores the item and posts a TabParamBuilder on the default
 * EventBus, with type 13012 when the item's tip flag is 1 and 13013 otherwise. slideIn and fadeOut
 * act only on the view the caller passes in and keep no reference to it. fadeOut hands the view to
 * FadeOutEndListener, which hides it when the fade finishes.
 */
package com.baidu.haokan.newhaokan.logic.live;

import android.animation.ObjectAnimator;
import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeLivePopup;
import com.baidu.rm.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

public class SlideHintController {

    public SubscribeLivePopup hintItem;
    public boolean isShowed;


    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that single creation thread-safe without locking.
     */
    private static class SingletonHolder {
        public static final SlideHintController instance = new SlideHintController();

        public static SlideHintController getInstance() {
            return instance;
        }
    }

    private SlideHintController() {
    }

    public static SlideHintController getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * 设置用户提示体
     */
    public void setHintItem(SubscribeLivePopup item) {
        hintItem = item;
        // The item must be non-null, because the flag is read before any check. Any tip value
        // other than 1, including 0, posts the close event.
        if (item.getIsTip() == 1) {
            postShowEvent();
        } else {
            postCloseEvent();
        }
    }


    /**
     * 获取用户体
     */
    public SubscribeLivePopup getHintItem() {
        return hintItem;
    }


    /**
     * 是否显示过
     */
    public boolean isShowed() {
        return isShowed;
    }

    /**
     * 标记为提示过
     */
    public void markShowed() {
        // Only raises the flag in memory, and nothing here clears it, so it lasts until the
        // process ends.
        isShowed = true;
    }

    /**
     * 滑动进场
     *
     * @param targetView 目标view
     */
    public void slideIn(View targetView) {
        if (null == targetView) {
            return;
        }
        // 166 dp is converted to pixels so the start offset covers the same physical distance on
        // every screen density.
        float distance = DisplayUtils.dip2pix(targetView.getContext(), 166);
        // Starts the view 166 dp to the right of its laid-out position and moves it back to offset
        // 0 over 1000 ms.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationX", distance, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * 渐隐，结束后隐藏目标view
     */
    public void fadeOut(final View targetView) {
        if (null == targetView) {
            return;
        }
        // With only an end value, the animation starts from the view's current alpha, so an
        // already faded view does not flash.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(targetView, "alpha", 0f);
        fadeAnim.setDuration(1000);
        // After the fade the view is GONE and still at alpha 0, so showing it again needs both
        // visibility and alpha restored.
        fadeAnim.addListener(new FadeOutEndListener(this, targetView));
        fadeAnim.start();
    }

    public void postCloseEvent() {
        EventBus.getDefault().post(new TabParamBuilder().setType(13013));
    }

    private void postShowEvent() {
        EventBus.getDefault().post(new TabParamBuilder().setType(13012));
    }
}
