package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.fragment.BaseFragment2;

/**
 * A view whose bindings may also be looked up on the fragment that shows it.
 */
public interface DataBindable {
    void setFragment(BaseFragment2 fragment);
}
