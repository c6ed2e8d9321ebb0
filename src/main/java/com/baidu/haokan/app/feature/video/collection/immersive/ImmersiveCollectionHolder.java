/*
 * Shows a collection list as a full-size, focusable popup anchored at the bottom of a parent view,
 * sliding and fading it in over 300 ms. create stores the data in ImmersiveCollectionManager's
 * shared instance, builds a CollectionContentView and shows the window with the manager's video
 * list. Closing has two phases: dismiss() starts a reverse slide-and-fade and unregisters from
 * EventBus, and CollectionPopupExitListener later sets exitComplete, reports the type and calls
 * dismissSuper() to close the window. A tab click or a landscape orientation event also starts
 * that exit.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.CollectionBatch;
import com.baidu.rm.utils.DisplayUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImmersiveCollectionHolder extends PopupWindow implements CollectionContentView.TabClickListener {

    public CollectionContentView contentView;
    public ImmersiveCollectionListener listener;

    /**
     * Becomes true only when the exit animation ends; while it is false, dismiss() animates
     * instead of closing the window.
     */
    public boolean exitComplete = false;
    /**
     * Value handed to onTypeSelected when the exit animation ends; starts as "0".
     */
    public String type = "0";

    public ImmersiveCollectionHolder(CollectionContentView contentView, int width, int height, boolean focuable,
                                      ImmersiveCollectionListener listener) {
        super(contentView, width, height, focuable);
        this.listener = listener;
        this.contentView = contentView;
    }

    /**
     * Wires the callbacks and data into the content view before the window is shown, then starts
     * the enter animation on the attached view. The registration check matters because EventBus
     * throws if the same subscriber registers twice; dismiss() undoes the registration.
     */
    public void showAtBottom(View rootView, List<VideoEntity> mVideoEntities) {
        if (contentView != null) {
            contentView.setCallBack(this, listener);
            contentView.setData(mVideoEntities);
        }
        // With the window focusable, an outside touch calls dismiss(), which here starts the exit
        // animation.
        setOutsideTouchable(true);
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        showEnterAnimation();

        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册上
            EventBus.getDefault().register(this);
        }
    }

    private void showEnterAnimation() {
        if (contentView == null) {
            return;
        }
        // The slide distance is 334 dp converted to pixels by DisplayUtils; the view starts that
        // far below its place and rises to 0 while alpha goes from 0 to 1.
        int pixHeight = DisplayUtils.dip2pix(getContentView().getContext(), 334);

        Animation translateAnimation = new TranslateAnimation(0, 0, pixHeight, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // false lets each child keep its own interpolator; setDuration on the set gives both
        // children 300 ms.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(300);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        // Keeps the final transform once the animation ends.
        animationSet.setFillAfter(true);
        // Cancels any running enter or exit animation so the new set replaces it.
        contentView.clearAnimation();
        contentView.setAnimation(animationSet);
        animationSet.startNow();
    }

    private void showExitAnimation() {
        if (contentView == null) {
            return;
        }
        int pixHeight = DisplayUtils.dip2pix(getContentView().getContext(), 334);

        // Reverse of the enter motion: from its place down by the same pixel distance while fading
        // out.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, pixHeight);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(300);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        contentView.clearAnimation();
        contentView.setAnimation(animationSet);
        animationSet.startNow();
        // The listener closes the window when this set ends.
        animationSet.setAnimationListener(new CollectionPopupExitListener(this));
    }

    // The window itself is closed by the exit animation's listener once it has finished.
    @Override
    public void dismiss() {
        if (!exitComplete) {
            showExitAnimation();
            type = "0";
        }

        // Unregistering as soon as the exit starts stops further orientation events from calling
        // dismiss() again during the animation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onTabClick(String type) {
        this.type = type;
        dismiss();
    }

    /**
     * Delivered on the main thread, so dismiss() can touch the view; events arrive only while
     * registered, between showAtBottom and dismiss().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        if (tabParamBuilder == null) {
            return;
        }

        // Only events of type 13021 carrying a Configuration are checked; a landscape orientation
        // starts the exit, any other orientation is ignored.
        if (tabParamBuilder.type == 13021
                && tabParamBuilder.obj instanceof Configuration) {
            int orientation = ((Configuration) tabParamBuilder.obj).orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 切换去横屏
                dismiss();
            }
        }
    }

    /**
     * Called by CollectionPopupExitListener with true once the exit animation has ended.
     */
    public void setExitComplete(boolean exitComplete) {
        this.exitComplete = exitComplete;
    }

    public ImmersiveCollectionListener getListener() {
        return listener;
    }

    public String getType() {
        return type;
    }

    // Closes the window without running the exit animation again.
    public void dismissSuper() {
        super.dismiss();
    }

    /**
     * Handed to the content view through setCallBack; onTypeSelected is called by the exit
     * listener with getType().
     */
    public interface ImmersiveCollectionListener {
        void onItemSelected(int lastPosition, int currentPosition, VideoEntity videoEntity);

        void onTypeSelected(String type);
    }

    /**
     * Stores the collection in the shared manager first, because the list that is shown is read
     * back from the manager, not taken from data directly. The window is MATCH_PARENT in both
     * directions and focusable, and it is already showing when returned.
     */
    public static ImmersiveCollectionHolder create(Context context, List<VideoEntity> data, CollectionBatch
            collectionBatch, View parentView, int startIndex, String tabId, String source, ImmersiveCollectionListener listenner) {
        // 使用全局单例collection
        ImmersiveCollectionManager.getInstance().setCollection(data, collectionBatch, startIndex);

        CollectionContentView view = new CollectionContentView(context, startIndex, tabId, source);
        ImmersiveCollectionHolder holder = new ImmersiveCollectionHolder(view, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true, listenner);
        holder.showAtBottom(parentView, ImmersiveCollectionManager.getInstance().getVideoEntities());
        return holder;
    }
}
