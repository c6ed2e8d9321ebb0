/*
 * Shows a collection list in a full-size, focusable popup at the bottom of a parent view, using
 * CollectionContentWhiteView and a 300 ms slide-and-fade entrance. create stores the data in
 * ImmersiveCollectionManager's shared instance, builds the view with the isSingleVideoStyle flag
 * and shows it with the manager's video list, but only for an Activity that is not finishing.
 * Closing has two phases: dismiss() starts the reverse animation and unregisters from EventBus,
 * then CollectionWhitePopupExitListener sets exitComplete, reports the type and calls
 * dismissSuper(). An item action or a landscape orientation event also starts that exit.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.app.ActionBar;
import android.app.Activity;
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

public class ImmersiveCollectionPresenter extends PopupWindow implements CollectionContentWhiteView.ItemActionListener {

    public CollectionContentWhiteView contentView;
    public ImmersivePopupListener listener;

    /**
     * Becomes true only when the exit animation ends; until then dismiss() only animates and does
     * not close the window.
     */
    public boolean exitComplete = false;
    /**
     * Value passed to onTypeSelected when the exit animation ends; starts as "0".
     */
    public String type = "0";

    public ImmersiveCollectionPresenter(CollectionContentWhiteView contentView, int width, int height, boolean focuable,
                                         ImmersivePopupListener listener) {
        super(contentView, width, height, focuable);
        this.listener = listener;
        this.contentView = contentView;
    }

    /**
     * Callbacks and data are wired into the content view before any check on the context, so they
     * are set even when nothing is shown.
     */
    public void show(Context context, View rootView, List<VideoEntity> mVideoEntities) {
        if (contentView != null) {
            contentView.setCallBack(this, listener);
            contentView.setData(mVideoEntities);
        }
        setOutsideTouchable(true);
        // Nothing is shown unless the context is an Activity that isn't finishing, since adding a
        // window to a finishing activity can fail; in that case neither the enter animation nor
        // EventBus registration happens.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

            showEnterAnimation();

            // Guarded because EventBus throws on a second registration of the same subscriber;
            // dismiss() removes it.
            if (!EventBus.getDefault().isRegistered(this)) {
                // 注册上
                EventBus.getDefault().register(this);
            }
        }
    }

    private void showEnterAnimation() {
        if (contentView == null) {
            return;
        }
        // 334 dp converted to pixels by DisplayUtils sets the slide distance: the view starts that
        // far below its place and rises to 0 while fading from 0 to 1.
        int pixHeight = DisplayUtils.dip2pix(getContentView().getContext(), 334);

        Animation translateAnimation = new TranslateAnimation(0, 0, pixHeight, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Children keep their own interpolators; the 300 ms duration set on the set applies to
        // both.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(300);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        // Drops any animation already on the view so this set takes over.
        contentView.clearAnimation();
        contentView.setAnimation(animationSet);
        animationSet.startNow();
    }

    private void showExitAnimation() {
        if (contentView == null) {
            return;
        }
        int pixHeight = DisplayUtils.dip2pix(getContentView().getContext(), 334);

        // Mirror of the entrance: moves down from its place by the same distance while alpha goes
        // from 1 to 0.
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
        // When this set ends, the listener completes the close.
        animationSet.setAnimationListener(new CollectionWhitePopupExitListener(this));
    }

    // The window itself is closed by the exit animation's listener once it has finished.
    @Override
    public void dismiss() {
        if (!exitComplete) {
            showExitAnimation();
            type = "0";
        }

        // Unregistering when the exit starts keeps later orientation events from calling dismiss()
        // again during the animation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemAction(String type) {
        this.type = type;
        dismiss();
    }

    /**
     * Runs on the main thread, so calling dismiss() here is allowed; events arrive only while
     * registered, between show and dismiss().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        if (tabParamBuilder == null) {
            return;
        }

        // Only events of type 13021 whose obj is a Configuration are checked; landscape starts the
        // exit and any other orientation is ignored.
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
     * CollectionWhitePopupExitListener sets this to true once the exit animation finishes.
     */
    public void setExitComplete(boolean exitComplete) {
        this.exitComplete = exitComplete;
    }

    public ImmersivePopupListener getListener() {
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
     * Passed to the content view through setCallBack; the exit listener calls onTypeSelected with
     * getType().
     */
    public interface ImmersivePopupListener {
        void onItemSelected(int lastPosition, int currentPosition, VideoEntity videoEntity);

        void onTypeSelected(String type);
    }

    /**
     * Stores the collection in the shared manager first, because the list shown is read back from
     * the manager rather than taken from data. The popup is MATCH_PARENT both ways and focusable;
     * the returned presenter may not be showing if the context is not a live Activity.
     */
    public static ImmersiveCollectionPresenter create(Context context, List<VideoEntity> data, CollectionBatch
            collectionBatch, boolean isSingleVideoStyle, View parentView, int startIndex, String tabId, String source, ImmersivePopupListener listenner) {
        // 使用全局单例collection
        ImmersiveCollectionManager.getInstance().setCollection(data, collectionBatch, startIndex);

        CollectionContentWhiteView view = new CollectionContentWhiteView(context, startIndex, tabId, source, isSingleVideoStyle);
        ImmersiveCollectionPresenter holder = new ImmersiveCollectionPresenter(view, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true, listenner);
        holder.show(context, parentView, ImmersiveCollectionManager.getInstance().getVideoEntities());
        return holder;
    }
}
