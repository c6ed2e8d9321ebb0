/*
 * Pager adapter that adds and detaches fragments in one transaction per pager update.
 * instantiateItem and destroyItem both open that transaction on demand, and finishUpdate commits
 * and runs it at once. Fragments are tagged by container id and item id. setPrimaryItem moves menu
 * visibility and the user-visible hint to the current page, and in BaseFragment that hint drives
 * visibility and lazy loading.
 */
package com.lorvidor.elvetor.uikit.app;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    protected final FragmentManager fragmentManager;
    protected List<Fragment> fragments;
    /**
     * Shared by instantiateItem and destroyItem during one update, and null between updates.
     */
    protected FragmentTransaction currentTransaction = null;
    private Fragment currentPrimaryItem = null;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // an old fragment under the same tag is removed and a new one is always added
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.remove(fragment);
        }
        // getItem is asked on every instantiation, even when a fragment with the same tag already
        // existed.
        fragment = getItem(position);
        currentTransaction.add(container.getId(), fragment, name);
        // Pages other than the primary start with menu and hint off; setPrimaryItem turns the
        // current one on.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    public Object getItemKey(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;

        // only detached here; instantiateItem removes it by its tag later
        currentTransaction.detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Running pending transactions right away gives the added fragments their views before the
        // pager matches them in isViewFromObject.
        if (currentTransaction != null) {
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read back.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    protected String makeFragmentName(int viewId, long id) {
        // For example, container id 7 and item id 2 give "android:switcher:7:2"; with the default
        // getItemId, the id is the position.
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Returns the protected list, which this class never assigns.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }
}
