package com.baidu.haokan.fragment;

/**
 * A page inside a tab host that is told when its tab is left and entered again.
 */
public interface FragmentState {
    void onFragmentPause();

    void onFragmentResume();
}
