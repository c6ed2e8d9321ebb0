/*
 * Login callback for the author guide: a successful login retries loading the next page, while a
 * cancelled login does nothing.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.external.login.ILoginListener;

public class UgcListFragment$4 implements ILoginListener {

    public final UgcListFragment fragment;

    public UgcListFragment$4(UgcListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        UgcListFragment.loadMoreIfNeeded(fragment);
    }

    @Override
    public void onCancel() {
    }

}
