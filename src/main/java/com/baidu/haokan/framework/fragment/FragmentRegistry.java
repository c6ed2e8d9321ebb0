/*
 * Declares how an ActivityRecord exposes its current Fragment and adds or removes BaseFragment2
 * instances from its registration.
 */
package com.baidu.haokan.framework.fragment;

import androidx.fragment.app.Fragment;

import com.baidu.haokan.framework.manager.ActivityRecord;

public interface FragmentRegistry extends ActivityRecord {

    Fragment getCurrentFragment();

    void registFragment(BaseFragment2 fragment2);

    void unregistFragment(BaseFragment2 fragment2);
}
