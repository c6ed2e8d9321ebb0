/*
 * Provides a PagerAdapter base that reuses page views. instantiateItem takes a view from the pool
 * or asks createView, records it by position, adds it to the container and calls bindView.
 * destroyItem lets a Recyclable view reset itself, removes it, pools it and forgets its position.
 * Subclasses supply createView and bindView, and override getCount.
 */
package com.baidu.swan.menu.viewpager;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * viewpager's adapter
 */
public abstract class PagerAdapterImpl extends PagerAdapter {
    /**
     * Views removed from the pager wait here until instantiateItem reuses them.
     */
    public RecyclePool<View> recycleBin = new RecyclePool<>(5);
    /**
     * Views currently instantiated, keyed by pager position.
     */
    public SparseArray<View> positionViews = new SparseArray<>();

    /**
     * 创建新视图
     *
     * @param parent
     * @param position
     * @return
     */
    public abstract View createView(ViewGroup parent, int position);

    /**
     * 绑定视图
     *
     * @param view
     * @param position
     */
    public abstract void bindView(View view, int position);

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // A subclass that does not override this shows no pages.
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        if (v instanceof Recyclable) {
            ((Recyclable) v).recycle();
        }
        container.removeView(v);
        recycleBin.put(v);
        positionViews.remove(position);

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A pooled view may have shown another position, so bindView runs for every view, whether
        // new or reused.
        View view = recycleBin.get();
        if (view == null) {
            view = createView(container, position);
        }
        positionViews.put(position, view);
        container.addView(view);
        bindView(view, position);
        return view;
    }

    public interface Recyclable {
        void recycle();
    }
}
