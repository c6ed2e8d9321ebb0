/*
 * Base fragment that creates its presenter in onCreate and attaches itself as the view, builds its
 * layout from createViewLayoutId, and registers with EventBus while its view exists. The
 * presenter's initView runs after the fragment's own initView, and the presenter is detached in
 * onDestroy.
 */
package com.zalretor.comment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class CommentBaseFragment<V, T extends BasePresenter<V>> extends Fragment {

    protected T mPresenter;

    protected abstract T createPresenter();

    protected abstract int createViewLayoutId();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // The cast to V is unchecked, so each subclass must itself implement V for the presenter's
        // view calls to work.
        mPresenter.attachView((V) this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(createViewLayoutId(), container, false);
        initView(view);
        if (mPresenter != null) {
            mPresenter.initView();
        }
        return view;
    }

    protected void initView(View view) {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
