/*
 * Methods a pager view can expose. Each defaults to a no-op, null or 0, so an implementer
 * overrides only what it supports.
 */
package com.lorvidor.elvetor.myvideo;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import android.content.Context;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewParent;
import androidx.viewpager.widget.PagerAdapter;

public interface ViewPagerDelegate {
    default void adjustTouchSlop() {
    }

    /**
     * The null defaults here and in getContextI and getView must be checked by callers.
     */
    default ViewParent getParentI() {
        return null;
    }

    default void setAdapterI(PagerAdapter adapter) {
    }

    default void clearPageListeners() {
    }

    default void addOnPageChangeListenerI(OnPageChangeListener listener) {
    }

    /**
     * The default 0 cannot be told apart from a real first page.
     */
    default int getCurrentItemI() {
        return 0;
    }

    default Context getContextI() {
        return null;
    }

    default void setCurrentPage(int position, boolean smoothScroll) {
    }

    default void setOnTouchListenerI(OnTouchListener onTouchListenerI) {
    }

    default View getView() {
        return null;
    }
}
