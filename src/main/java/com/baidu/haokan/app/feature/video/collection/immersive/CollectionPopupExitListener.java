/*
 * Finishes closing an ImmersiveCollectionHolder once its exit animation ends: it marks the exit
 * complete, passes the holder's type to the holder's listener if one is set, then closes the
 * window through dismissSuper().
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.view.animation.Animation;

public class CollectionPopupExitListener implements Animation.AnimationListener {

    private final ImmersiveCollectionHolder holder;

    public CollectionPopupExitListener(ImmersiveCollectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set before closing so any later dismiss() call on the holder skips the exit animation.
        holder.setExitComplete(true);

        if (holder.getListener() != null) {
            holder.getListener().onTypeSelected(holder.getType());
        }
        holder.dismissSuper();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }
}
