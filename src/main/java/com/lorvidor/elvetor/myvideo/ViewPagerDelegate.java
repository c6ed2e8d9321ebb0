package com.lorvidor.elvetor.myvideo;

import com.android.internal.widget.ViewPager.OnPageChangeListener;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import androidx.viewpager.widget.PagerAdapter;

public interface ViewPagerDelegate {
    void adjustTouchSlop();

    ViewParent getParentI();

    void setAdapterI(PagerAdapter adapter);

    void clearPageListeners();

    void addOnPageChangeListenerI(OnPageChangeListener listener);

    int getCurrentItemI();

    Context getContextI();

    void setCurrentPage(int position, boolean smoothScroll);

    void setOnTouchListenerI(OnTouchListener onTouchListenerI);

    View getView();
}
