package com.lorvidor.elvetor.chatgroup.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.chatgroup.view.FlowLayout;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of selectable tags. A tap selects or unselects a tag (the view's selected state
 * shows it); at most maxSelectCount tags are selected, and with a limit of 1 a tap on another tag
 * moves the selection. -1 means no limit. Each change is reported with the selected positions.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
        while (maxSelectCount >= 0 && selected.size() > maxSelectCount) {
            Integer first = selected.iterator().next();
            selected.remove(first);
            refreshChecked(first);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(view);
        }
    }

    void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else {
            if (maxSelectCount == 1 && !selected.isEmpty()) {
                Integer old = selected.iterator().next();
                selected.clear();
                refreshChecked(old);
            } else if (maxSelectCount >= 0 && selected.size() >= maxSelectCount) {
                return;
            }
            selected.add(position);
        }
        refreshChecked(position);
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    private void refreshChecked(int position) {
        if (position >= 0 && position < getChildCount()) {
            getChildAt(position).setSelected(selected.contains(position));
        }
    }
}
