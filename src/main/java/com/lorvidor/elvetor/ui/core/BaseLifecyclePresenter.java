/*
 * Declares an abstract lifecycle observer. Subclasses get one callback for each AndroidX lifecycle
 * event of the owner they are registered with, and each callback receives that owner.
 */
package com.lorvidor.elvetor.ui.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BaseLifecyclePresenter implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public abstract void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public abstract void onStart(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public abstract void onResume(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public abstract void onPause(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public abstract void onStop(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void onDestroy(LifecycleOwner owner);

    /**
     * ON_ANY is dispatched for every event, so onAny runs alongside each of the specific callbacks
     * above.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public abstract void onAny(LifecycleOwner owner);
}
