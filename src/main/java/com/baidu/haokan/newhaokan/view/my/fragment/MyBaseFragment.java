/*
 * Abstract base for these fragments. It adds a public StateListener field to BaseFragment; its
 * constructor and lifecycle overrides only call through to the superclass.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.my.diskclean.StateListener;

public abstract class MyBaseFragment extends BaseFragment {

    /**
     * This class never sets or reads it; subclasses or callers give it a value.
     */
    public StateListener controller;

    public MyBaseFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
