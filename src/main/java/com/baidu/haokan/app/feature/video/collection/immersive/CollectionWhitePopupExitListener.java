/*
 * Finishes closing an ImmersiveCollectionPresenter once its exit animation ends: it marks the exit
 * complete, passes the presenter's type to its listener when one is set, and then closes the
 * window through dismissSuper().
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.view.animation.Animation;

public class CollectionWhitePopupExitListener implements Animation.AnimationListener {

    private final ImmersiveCollectionPresenter presenter;

    public CollectionWhitePopupExitListener(ImmersiveCollectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set first, so a later dismiss() on the presenter no longer starts another exit
        // animation.
        presenter.setExitComplete(true);

        if (presenter.getListener() != null) {
            presenter.getListener().onTypeSelected(presenter.getType());
        }
        presenter.dismissSuper();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }
}
