package com.tormelix.middlesource.loaderline.product;

import android.content.Context;

import com.tormelix.upline.source.UplineFragment;

/** A page's presenter: it holds the page it works for while that page's view lives. */
public class BasePresenter {
    protected UplineFragment fragment;

    public void attachView(UplineFragment fragment) {
        this.fragment = fragment;
    }

    public void detachView() {
        this.fragment = null;
    }

    public UplineFragment getView() {
        return fragment;
    }

    public Context getContext() {
        return fragment == null ? null : fragment.getContext();
    }

    public boolean isViewAttached() {
        return fragment != null && fragment.isAdded();
    }
}
