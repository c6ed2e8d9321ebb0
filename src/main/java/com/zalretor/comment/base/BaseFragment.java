/*
 * Pairs a fragment with a presenter. onCreate builds the presenter through the subclass hook and
 * attaches this fragment as its view. onCreateView registers with the default EventBus, inflates
 * the subclass layout, then runs the subclass setup followed by the presenter's. Teardown mirrors
 * this: EventBus unregistration in onDestroyView and presenter detachment in onDestroy.
 */
package com.zalretor.comment.base;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {

    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // The cast to V is unchecked, so a subclass is expected to implement V itself.
        mPresenter.attachView((V) this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Registration happens once per created view and is undone in onDestroyView, so a
        // recreated view registers again without registering twice.
        EventBus.getDefault().register(this);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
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
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract int createViewLayoutId();

    protected abstract T createPresenter();
}
