/*
 * Base for presenters that hold their view only through a weak reference and collect their RxJava
 * subscriptions in one CompositeDisposable. attachView must be called before getView. detachView
 * drops the reference and disposes every subscription added through addDisposable.
 */
package com.zalretor.comment.base;

import com.lorvidor.elvetor.commonlib.ThreadSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected Reference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    protected V getView() {
        // Throws NullPointerException if attachView was never called or detachView already ran.
        // Returns null once the view has been collected, so check isViewAttached first.
        return mViewRef.get();
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * Results are delivered on the main thread. Once detachView has disposed the container,
     * anything added later is disposed at once.
     */
    protected void addDisposable(Observable<?> observable, BaseObserver observer) {
        compositeDisposable.add(observable
                .observeOn(ThreadSchedulers.mainThread())
                .subscribeWith(observer));
    }

    protected void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    protected void initView() {
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        removeDisposable();
    }
}
