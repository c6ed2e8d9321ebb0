package com.baidu.haokan.framework.fragment;

import androidx.fragment.app.Fragment;

import com.baidu.haokan.framework.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework's activity for pages made of fragments: the BaseFragment2s attached to it
 * register here, and the current fragment is the last one attached that is still visible.
 */
public abstract class BaseFragmentActivity extends BaseActivity implements FragmentRegistry {
    private final List<WeakReference<BaseFragment2>> fragments = new ArrayList<>();

    @Override
    public Fragment getCurrentFragment() {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            BaseFragment2 f = fragments.get(i).get();
            if (f != null && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void registFragment(BaseFragment2 fragment) {
        if (fragment == null) {
            return;
        }
        unregistFragment(fragment);
        fragments.add(new WeakReference<>(fragment));
    }

    @Override
    public void unregistFragment(BaseFragment2 fragment) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            BaseFragment2 f = fragments.get(i).get();
            if (f == null || f == fragment) {
                fragments.remove(i);
            }
        }
    }
}
