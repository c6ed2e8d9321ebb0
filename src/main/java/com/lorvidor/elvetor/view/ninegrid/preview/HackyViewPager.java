package com.lorvidor.elvetor.view.ninegrid.preview;

import com.android.internal.widget.ViewPager.SimpleOnPageChangeListener;

public class HackyViewPager {
    private ImagePreviewAdapter adapter;
    private int currentItem;

    public void setAdapter(ImagePreviewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public Object addOnPageChangeListener(SimpleOnPageChangeListener arg0) {
        return null; // GEN
    }
}
