/*
 * Forwards activity lifecycle events to a feed view. On resume it calls lifecycleShow and on pause
 * lifecycleHide, each with an empty string and only while feedView is non-null. On destroy it
 * unregisters itself from the owner's lifecycle, and every other event is a no-op.
 */
package com.lorvidor.elvetor.ui.main;

import androidx.lifecycle.LifecycleOwner;

import com.lorvidor.elvetor.ui.core.BaseLifecyclePresenter;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;

public class FourSecondPresenter extends BaseLifecyclePresenter {

    private LifecycleObservable feedView;

    @Override
    public void onResume(LifecycleOwner owner) {
        if (feedView != null) {
            feedView.lifecycleShow("");
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (feedView != null) {
            feedView.lifecycleHide("");
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Dropping the observer here stops any later callbacks reaching this presenter once the
        // owner is destroyed.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(LifecycleOwner owner) {

    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }
}
