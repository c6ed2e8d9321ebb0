/*
 * Drives a RecyclerView by handing view creation and binding to ItemDelegate objects keyed by an
 * integer view type. Each item's type is -10000 unless its class has a public field marked with
 * ItemType, in which case resolveAnnotatedType, meant to be overridden, decides it. A type with no
 * registered delegate falls back to the built-in text delegate under -11000, which makes a bare
 * TextView and fills nothing by default. Before every create or bind, the chosen delegate's
 * adapter field is pointed at this adapter.
 */
package com.baidu.haokan.app.feature.search.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.rm.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多类型支持
 * Multiple types support
 * <br>
 * <li> {@link ItemDelegate}</li>
 *
 * 基础支持外部传入类型
 * Base type support external input
 * <br>
 * 自定义类型解析
 * User-defined type parsing
 * <br>
 * <li> {@link BaseRecyclerAdapter#resolveAnnotatedType(Object)}</li>
 *
 */
public class BaseRecyclerAdapter<T> extends BaseAdapter<T, BaseViewHolder> {
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Always holds -11000 from the constructor, and holds -10000 once setFallbackDelegate is
     * called.
     */
    public Map<Integer, ItemDelegate> delegates;

    public BaseRecyclerAdapter(Context context) {
        super(context);
        delegates = new HashMap<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // built-in text delegate, used when no delegate is registered for a view type
        delegates.put(-11000, new TextItemDelegate());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only data item types are bound. The position is shifted by the header count to index the
        // data list.
        int itemViewType = holder.getItemViewType();
        if (isDataItemType(itemViewType)) {
            int dataPos = position - this.getHeaderCount();
            if (this.getItem(dataPos) == null) {
                return;
            }
            bindItem(holder, dataPos, itemViewType, payloads);
        }
    }
    private void bindItem(RecyclerView.ViewHolder holder, int position, int viewType, List<Object> payloads) {
        BaseViewHolder itemViewHolder = (BaseViewHolder) holder;
        // A null or empty payload list means a full bind, and anything else means a partial
        // update.
        if (payloads == null || payloads.size() == 0) {
            this.bindHolder(itemViewHolder, getData().get(position), position, viewType);
        } else {
            this.bindHolderWithPayloads(itemViewHolder, this.getData().get(position), position, viewType, payloads);
        }
    }
    @Override
    public BaseViewHolder createHolder(Context context, int layoutResId, ViewGroup parent, int page) {
        ItemDelegate itemDelegate = findDelegate(page);
        // The back-reference is set before the holder is created, so getContext works inside
        // createViewHolder.
        itemDelegate.adapter = this;
        return itemDelegate.createViewHolder(mInflater, parent);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, T item, int position, int viewType) {
        ItemDelegate itemDelegate = findDelegate(viewType);
        itemDelegate.adapter = this;
        if (item != null) {
            // Exceptions thrown by a delegate while binding are caught and dropped, so the holder
            // keeps whatever it showed before.
            try {
                itemDelegate.onBind(holder, item, position);
            } catch (Exception e) {

            }
        }
    }

    public void bindHolderWithPayloads(BaseViewHolder holder, T item, int position, int viewType, List<Object> payloads) {
        ItemDelegate itemDelegate = findDelegate(viewType);
        itemDelegate.adapter = this;
        if (item != null) {
            try {
                itemDelegate.onBindPayload(holder, item, position, payloads);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemViewTypeFor(int position, T item) {
        return resolveViewType(item);
    }

    private ItemDelegate findDelegate(int viewType) {
        ItemDelegate itemDelegate = delegates.get(viewType);
        // For example, view type 5 with no delegate gets the text delegate, and so does -10000
        // unless setFallbackDelegate was called.
        if (itemDelegate == null) {
            itemDelegate = delegates.get(-11000);
        }
        return itemDelegate;
    }

    private int resolveViewType(T item) {

        // view type of items without an annotated field
        int viewType = -10000;
        if (item == null) {
            return viewType;
        }

        // getFields returns only public fields, inherited ones included, so an ItemType mark on a
        // non-public field is not seen.
        Field[] fields = item.getClass().getFields();
        if (fields == null || fields.length == 0) {
            return viewType;
        }

        try {
            for (Field field : fields) {
                ItemType itemType = field.getAnnotation(ItemType.class);
                // The field's value is never read; only the presence of the mark matters.
                // resolveAnnotatedType runs once for each marked field, and the last result is
                // kept.
                if (itemType != null) {
                    viewType = resolveAnnotatedType(item);
                }
            }
        } catch (Exception e) {
            LogUtils.d("TAG", "BaseRecyclerAdapter parse type catch exception :" + e.getMessage());
        }

        return viewType;
    }

    public void setDelegate(int viewType, ItemDelegate delegate) {
        if (delegate == null) {
            return;
        }

        // The delegate's view types are replaced by this single type before it is registered.
        delegate.setViewTypes(viewType);
        setAdapterCallback(delegate);
    }

    public void setAdapterCallback(ItemDelegate delegate) {
        if (delegate == null || delegate.viewTypes == null
                || delegate.viewTypes.length == 0) {
            return;
        }
        // A delegate is registered under each of its types, and it replaces any delegate already
        // held for the same type.
        for (int type : delegate.viewTypes) {
            delegates.put(type, delegate);
        }
    }

    public void setFallbackDelegate(ItemDelegate delegate) {
        delegates.put(-10000, delegate);
    }

    /**
     * Default mapping for items whose class has an ItemType field. Subclasses return a real view
     * type here.
     */
    public int resolveAnnotatedType(T item) {
        return -10000;
    }

    @Override
    public int getLayoutIdForType(int page) {
        return 0;
    }

    class TextItemDelegate extends ItemDelegate<Object, TextViewHolder> {

        public TextItemDelegate() {
            super(-11000);
        }

        @Override
        public void onBind(TextViewHolder holder, Object item, int position) {
            bindText(holder, item, position);
        }

        @Override
        public TextViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return inflateViewHolder(inflater, parent);
        }

        public TextViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new TextViewHolder(parent.getContext(), new TextView(parent.getContext()));
        }

        public void bindText(TextViewHolder holder, Object item, int position) {
            // The text is bound with the holder's adapter position, not the position that was
            // passed in.
            int pos = getPosition(holder);
            onBindText(holder.textView, item, pos);
        }

        /**
         * Empty hook that subclasses of TextItemDelegate override to fill the TextView.
         */
        public void onBindText(TextView textView, Object item, int position) {

        }

    }

    static class TextViewHolder extends BaseViewHolder {

        private TextView textView;

        public TextViewHolder(Context context, View convertView) {
            super(context, convertView);
            textView = ((TextView) convertView);
        }
    }

}
