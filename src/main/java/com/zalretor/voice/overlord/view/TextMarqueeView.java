/*
 * Base for marquees that build item views lazily and reuse them. startWithList sizes a
 * per-position cache, and createView fills it on first request through the subclass's
 * createItemView. Each view the base reports as created gets the 15dp itemPadding through
 * ViewUtils.setPadding, with zeros in the other two slots.
 */
package com.zalretor.voice.overlord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.uikit.util.DensityUtils;
import com.lorvidor.elvetor.uikit.util.ViewUtils;
import com.lorvidor.elvetor.uikit.widget.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public abstract class TextMarqueeView<T> extends MarqueeView<T> {

    private int itemPadding;
    /**
     * One slot per data item, null until its view is built.
     */
    private List<View> itemViews;

    public TextMarqueeView(Context context) {
        this(context, null);
    }

    public TextMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemPadding = DensityUtils.dp2px(context, 15.0F);
    }

    @Override
    public void startWithList(List<T> data, int itemGap, int scrollSpeed) {
        super.startWithList(data, itemGap, scrollSpeed);
        if (itemViews != null) {
            itemViews.clear();
            itemViews = null;
        }
        // The old cache is dropped for each new list, so views built for earlier data are never
        // returned for new positions.
        itemViews = new ArrayList<>(getItemSize());
        for(int i = 0; i < data.size(); i++) {
            itemViews.add(null);
        }
    }

    @Override
    protected View createView(T item) {
        int pos = getItemPosition(item);
        // An item the base cannot place gets no view.
        if (pos < 0) {
            return null;
        }
        View view = itemViews.get(pos);
        if (view == null) {
            view = createItemView(item);
            itemViews.set(pos, view);
        }
        return view;
    }

    @Override
    protected void onViewCreated(View basicView) {
        super.onViewCreated(basicView);
        ViewUtils.setPadding(basicView, 0, itemPadding, 0, itemPadding);
    }

    protected abstract View createItemView(T item);
}
