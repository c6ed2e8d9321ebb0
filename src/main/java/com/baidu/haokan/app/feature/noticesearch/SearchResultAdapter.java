/*
 * Feeds a RecyclerView with a list of search entries of mixed kinds. Each entry's runtime class
 * picks a view type, a layout and, through SearchResultViewHolder, a matching presenter. The
 * adapter hands itself to every holder as both the row click listener and the suggestion callback.
 * It then forwards both kinds of event to one ItemActionListener, as onItemClick or onItemAction.
 * The log id and the listener are plain fields, so they only reach holders and events that come
 * after they are set.
 */
package com.baidu.haokan.app.feature.noticesearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugAuthorEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugNoMatchEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugTextEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugCallback;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SearchResultAdapter extends BaseRecyclerViewAdapter implements SearchSugCallback,BaseViewHolder.OnItemClickListener {
    /**
     * Null until setOnItemSelectListener is called; any row or suggestion event that arrives
     * before then is dropped.
     */
    public ItemActionListener itemListener;
    public String mLogId;

    public SearchResultAdapter(Context context, List<SearchHistoryEntity> list) {
        super(context, list);
    }

    public void setData2(List<SearchHistoryEntity> list) {
        // Same list instance: only refresh the views.
        if (data == list) {
            notifyDataSetChanged();
        } else {
            ((List) data).clear();
            ((List) data).addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setLogId(String logId) {
        this.mLogId = logId;
    }

    public SearchResultViewHolder createSearchResultViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Types 2 and 3, and any unknown type, share the normal layout; only author rows (1) and
        // the fallback rows (4) get their own layouts.
        switch (viewType) {
            case 1:
                v = mInflater.inflate(R.layout.item_search_suggest_author, parent, false);
                break;
            case 2:
                v = mInflater.inflate(R.layout.item_search_suggest_normal, parent, false);
                break;
            case 3:
            default:
                v = mInflater.inflate(R.layout.item_search_suggest_normal, parent, false);
                break;
            case 4:
                v = mInflater.inflate(R.layout.item_search_suggest_history, parent, false);
                break;
        }
        SearchResultViewHolder holder = new SearchResultViewHolder(v, this);
        // The log id is copied only at creation, so a later setLogId does not reach holders that
        // already exist.
        holder.setLogId(mLogId);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in the same order as the holder's presenter choice; any other class, or a null
        // entry, falls through to type 4 and the history layout.
        SearchHistoryEntity entity = getEntity(position);

        if (entity instanceof SearchSugAuthorEntity) {
            return 1;
        }
        if (entity instanceof SearchSugTextEntity) {
            return 2;
        }
        if (entity instanceof SearchSugNoMatchEntity) {
            return 3;
        }

        return 4;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        bindEntity((SearchResultViewHolder) viewHolder, position);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntity((SearchResultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchResultViewHolder(parent, viewType);
    }

    public SearchHistoryEntity getEntity(int position) {
        return (SearchHistoryEntity) ((List) data).get(position);
    }

    public void bindEntity(SearchResultViewHolder holder, int position) {
        SearchHistoryEntity entity = getEntity(position);
        if (entity != null) {
            holder.bind2(position, entity);
        }
        // Set on every bind, after the entity is bound, because the holder passes the callback
        // only to the presenter it holds at that moment.
        holder.setActionListener(this);

        // Forces every row to 49dp, converted to pixels for the screen's density, whatever height
        // the inflated layout declares.
        holder.itemView.getLayoutParams().height = DisplayUtils.dip2px(context, 49f);
    }

    @Override
    public int getItemCount() {
        return ((List) data).size();
    }

    public void setOnItemSelectListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (itemListener != null) {
            // The tag is the entry's search query, set when the row was bound, or null when that
            // query was empty.
            itemListener.onItemClick(position, (String) view.getTag());
        }
    }

    @Override
    public void onSuggestClick(int position, String text) {
        if (itemListener != null) {
            itemListener.onItemAction(position, text);
        }
    }

    public interface ItemActionListener {

        void onItemClick(int position, String text);

        void onItemAction(int position, String text);
    }
}
