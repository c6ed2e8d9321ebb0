/*
 * Lets a RecyclerView show fixed header views above an adapter's rows by wrapping the adapter set
 * on it in an inner adapter. The wrapper offsets every position by the header count and gives each
 * header its own view type. It also forwards the inner adapter's change notifications shifted by
 * that count. getAdapter returns the unwrapped adapter, so callers see only their own rows.
 * setAdapter detaches the previous wrapper's observer before building a new one.
 */
package com.tormelix.other.view.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The UGC editor's lists (their layouts name this class): a RecyclerView whose header views
 * (addHeaderView) come above the adapter's rows. getAdapter() is the adapter that was set.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Header types are this value minus the header index: -100000 for the first header, -100001
     * for the second.
     */
    private static final int HEADER_TYPE = -100000;
    private final List<View> headers = new ArrayList<>();
    private Adapter inner;
    private HeaderAdapter wrapper;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View header) {
        // Headers without layout params get full width and wrapped height, so the layout manager
        // can measure them.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(header);
        // The wrapper reads the shared headers list live; once it exists, a full refresh is needed
        // so the new header shows.
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapper != null) {
            // Without this, the old wrapper would keep forwarding the old adapter's changes.
            wrapper.rows.unregisterAdapterDataObserver(wrapper.observer);
        }
        inner = adapter;
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Nullable
    @Override
    public Adapter getAdapter() {
        return inner;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter rows;
        private AdapterDataObserver observer;

        HeaderAdapter(Adapter rows) {
            this.rows = rows;
            rows.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Positions shift by the current header count; with two headers, inner rows 0
                    // to 3 changing become rows 2 to 5.
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // Moves are reported as a full change instead of being translated.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE - position : rows.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Accepts only types inside the header range that index an existing header; any other
            // type goes to the inner adapter.
            if (viewType <= HEADER_TYPE && HEADER_TYPE - viewType < headers.size()) {
                // The anonymous subclass is needed because ViewHolder is abstract; the header view
                // itself is used, not inflated.
                return new ViewHolder(headers.get(HEADER_TYPE - viewType)) {
                };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header rows have nothing to bind.
            if (position >= headers.size()) {
                rows.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + rows.getItemCount();
        }
    }
}
