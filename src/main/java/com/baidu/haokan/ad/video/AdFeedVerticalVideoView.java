/*
 * Turns a feed ad's video into a vertical layout by animating the height of the home activity's
 * shared player and of this view's show area. It restores the normal feed height once the item
 * scrolls out of range. Auto-play and click-to-play both go through animateVideoHeight. An
 * animation's start registers a scroll listener, and its end marks the entity as being in vertical
 * style. The listener holds the view only weakly; on scroll events carrying an Offset that
 * excludes this item, it calls resetFeedLayout, which shrinks the show area, clears the vertical
 * flag and unregisters the listener on a later UI-thread turn.
 */
package com.baidu.haokan.ad.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.Offset;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.utils.ViewUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class AdFeedVerticalVideoView extends AdFeedVideoView {
    public ValueAnimator mValueAnimator;
    public Animator.AnimatorListener mAnimatorListener;
    /**
     * True from an animation's start until its end or cancel; read through getIsDoingAnimator.
     */
    public boolean doingAnimator = false;
    public ListenerRegistry.Listener feedListener;

    public AdFeedVerticalVideoView(Context context) {
        super(context);
    }

    public AdFeedVerticalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFeedVerticalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAd(AdBaseModel model, String pageId) {
        super.bindAd(model, pageId);
        // A bound item not yet in vertical style gets the feed height back and stops listening for
        // scroll events.
        if (!mVideoEntity.isVerticalStyleNow) {
            resetFeedLayout();
        }
    }

    @Override
    public void autoPlayIfWifi() {
        super.autoPlayIfWifi();
        // Auto-play passes isPlayClick false, so the target is the 1:1 height and the duration
        // comes from the model.
        animateVideoHeight(false);
    }

    @Override
    public void playInHomeVideoView(boolean forcePlay, AdFeedVideoModel model) {
        super.playInHomeVideoView(forcePlay, model);
        animateVideoHeight(true);
    }

    @Override
    public void fillThumbRect(Rect rect) {
        // Reports the show area's visible global bounds, whose height the animation changes.
        mShowArea.getGlobalVisibleRect(rect);
    }

    private void animateVideoHeight(boolean isPlayClick) {

        // Despite its name, startHeight is the animation's target. Example: a click with
        // verticalPlayerRatio 0.75 targets the value getWidthByRatio yields for 0.75, while
        // auto-play uses 1, making startHeight equal to finalHeight.
        final double ratio = isPlayClick ? mVideoEntity.model.verticalPlayerRatio : 1;
        final int startHeight = com.baidu.haokan.ad.screen.AdScreenScale.getWidthByRatio(mContext, ratio);
        final int finalHeight = com.baidu.haokan.ad.screen.AdScreenScale.getWidthByRatio(mContext, 1.0);

        // mContext must be a HomeActivity, or this cast throws ClassCastException.
        final HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        // With no player, nothing happens; a click always animates; auto-play on an item already
        // vertical sets finalHeight at once without animating.
        if (hkVideoView == null || isPlayClick) {
            // 点击播放
            if (hkVideoView == null) {
                return;
            }
        } else if (mVideoEntity.isVerticalStyleNow) {
            hkVideoView.getLayoutParams().height = finalHeight;
            hkVideoView.requestLayout();
            return;
        }
        // A running animator is cancelled and its listener detached before a new one is built, so
        // only one animator drives the heights.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            if (mAnimatorListener != null) {
                mValueAnimator.removeListener(mAnimatorListener);
            }
            mValueAnimator = null;
        }

        long enlargeTime = isPlayClick ? 300L : mVideoEntity.model.verticalPlayerEnlargeTime;

        // Starts from the player's current layout height, so a new animation continues from
        // wherever a cancelled one stopped.
        mValueAnimator = ValueAnimator.ofInt(hkVideoView.getLayoutParams().height, startHeight).setDuration(enlargeTime);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Player and show area receive the same height on every frame.
                hkVideoView.getLayoutParams().height = (Integer) animator.getAnimatedValue();
                hkVideoView.requestLayout();

                mShowArea.getLayoutParams().height = (Integer) animator.getAnimatedValue();
                mShowArea.requestLayout();
            }
        });
        mAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                doingAnimator = true;
                // Scroll listening begins with the animation, so scroll-out resets apply only
                // after the view has started going vertical.
                startFeedListening(AdFeedVerticalVideoView.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a click with a ratio other than 1:1, mShowArea snaps to the 1:1 height
                // while the player keeps the ratio height.
                if (isPlayClick && !checkFullVerticalRatio(AdFeedVerticalVideoView.this)) {
                    mShowArea.getLayoutParams().height = finalHeight;
                    mShowArea.requestLayout();
                }
                // Set even after a click with a ratio other than 1, so a later auto-play sets
                // finalHeight directly instead of animating.
                mVideoEntity.isVerticalStyleNow = true;
                doingAnimator = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                doingAnimator = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        mValueAnimator.addListener(mAnimatorListener);
        mValueAnimator.start();
    }

    /**
     * 竖播竖放比例 1:1
     */
    private boolean hasFullVerticalRatio() {
        // Double.compare checks exact equality, so a ratio of 0.999 counts as not 1:1.
        return Double.compare(mVideoEntity.model.verticalPlayerRatio, 1.0) == 0;
    }

    /**
     * 是否在滚动范围内
     *
     * @param range top bottom
     */
    private boolean isItemInRange(Offset range) {
        int index = -1;
        if (model != null) {
            index = model.itemPosition;
        }
        // Example: itemPosition 5 is inside the range 3..7; with a null model the index is -1,
        // outside any range starting at 0 or above.
        return range.offsetX <= index && index <= range.offsetY;
    }

    /**
     * 恢复feed流布局
     */
    private void resetFeedLayout() {
        mShowArea.getLayoutParams().height = ViewUtils.getFeedItemHeight();
        mShowArea.requestLayout();

        mVideoEntity.isVerticalStyleNow = false;
        // resetFeedLayout runs from within onEvent, and posting defers removal from the registry
        // until that dispatch has returned.
        UiThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                stopFeedListening(AdFeedVerticalVideoView.this);
            }
        });
    }

    /**
     * 注册监听feed列表滚动事件
     */
    private void registerFeedListener() {
        // Removes any earlier listener first, so repeated animation starts leave a single listener
        // from this view registered.
        unregisterFeedListener();
        feedListener = new WeakFeedListener(this);
        ListenerRegistry.instance.get().addListener(feedListener);
    }

    /**
     * 取消feed列表事件监听
     */
    private void unregisterFeedListener() {
        if (feedListener != null) {
            ListenerRegistry.instance.get().removeListener(feedListener);
        }
    }

    static class WeakFeedListener implements ListenerRegistry.Listener {
        public Reference<AdFeedVerticalVideoView> viewRef;

        public WeakFeedListener(AdFeedVerticalVideoView view) {
            // The weak reference lets the registry hold the listener without keeping the view
            // alive; once the view is collected, events are ignored.
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onEvent(int event, Object extra) {
            final AdFeedVerticalVideoView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Only event 4 with an Offset payload is acted on; other events and payloads are
            // ignored.
            if (event == 4) {
                if (extra instanceof Offset) {
                    // 不在范围内则恢复feed流布局
                    if (!isViewItemInRange(view, (Offset) extra)) {
                        resetVerticalLayout(view);
                    }
                }
            }
        }
    }

    public boolean getIsDoingAnimator() {

        return doingAnimator;
    }

    /**
     * Static wrappers forwarding to the private instance methods, called from WeakFeedListener and
     * the animation listener.
     */
    public static boolean isViewItemInRange(AdFeedVerticalVideoView view, Offset range) {
        return view.isItemInRange(range);
    }

    public static void stopFeedListening(AdFeedVerticalVideoView view) {
        view.unregisterFeedListener();
    }

    public static void startFeedListening(AdFeedVerticalVideoView view) {
        view.registerFeedListener();
    }

    public static void resetVerticalLayout(AdFeedVerticalVideoView view) {
        view.resetFeedLayout();
    }

    public static boolean checkFullVerticalRatio(AdFeedVerticalVideoView view) {
        return view.hasFullVerticalRatio();
    }
}
