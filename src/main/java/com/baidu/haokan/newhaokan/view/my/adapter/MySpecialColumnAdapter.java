/*
 * Keeps its own copy of the bought columns and binds one row per entry: a row tap opens the detail
 * page and the more button lays a full-window menu over the page. Any Context works for inflating
 * rows and loading covers, but the menu needs an Activity. setData replaces the copy and calls
 * notifyDataSetChanged, and an observer the adapter registers on itself turns that call into the
 * empty-view callback.
 */
package com.baidu.haokan.newhaokan.view.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.baidu.haokan.newhaokan.view.my.activity.MySpecialColumnDetailActivity;
import com.baidu.haokan.newhaokan.view.my.diskclean.MoreMenuListener;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntities;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntity;
import com.baidu.haokan.newhaokan.view.my.widget.MySpecialColumnPopupView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns the user bought: cover, title, author and chapter count per row. A tap opens the
 * column's detail; the more button lays the column's more menu over the page, whose choices go to
 * the MoreMenuListener. The empty-view listener hears whether the list is empty after each change.
 */
public class MySpecialColumnAdapter extends RecyclerView.Adapter<MySpecialColumnAdapter.ColumnHolder> {

    /**
     * Told after each full data change whether the list now has no rows (onVisible) or some
     * (onGone).
     */
    public interface EmptyViewVisibilityListener {
        void onVisible();

        void onGone();
    }

    private final Context mContext;
    private final MoreMenuListener mMoreMenuListener;
    /**
     * The rows shown; only copy fills it, so positions index into it and getItemCount is its size.
     */
    private final List<MySpecialColumnEntity> mItems = new ArrayList<>();
    /**
     * Optional and set after construction; setting it reports nothing until the next
     * notifyDataSetChanged.
     */
    private EmptyViewVisibilityListener mEmptyViewListener;

    public MySpecialColumnAdapter(Context context, MySpecialColumnEntities data, MoreMenuListener listener) {
        mContext = context;
        mMoreMenuListener = listener;
        // Filled before the observer is registered, so the first list never reaches the empty-view
        // listener.
        copy(data);
        // The adapter watches itself: notifyDataSetChanged calls onChanged, while ranged
        // notifications go to other observer methods and leave the empty state unreported.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyEmptyState();
            }
        });
    }

    public void setEmptyViewVisibilityListener(EmptyViewVisibilityListener listener) {
        mEmptyViewListener = listener;
    }

    /**
     * Shows the given columns in place of the old ones.
     */
    public void setData(MySpecialColumnEntities data) {
        copy(data);
        notifyDataSetChanged();
    }

    private void copy(MySpecialColumnEntities data) {
        // Clears first, so null data or a null list leaves the adapter empty instead of keeping
        // the old rows; the entries are shared, the list is not.
        mItems.clear();
        if (data != null && data.list != null) {
            mItems.addAll(data.list);
        }
    }

    private void notifyEmptyState() {
        if (mEmptyViewListener == null) {
            return;
        }
        if (mItems.isEmpty()) {
            mEmptyViewListener.onVisible();
        } else {
            mEmptyViewListener.onGone();
        }
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_special_column, parent, false);
        return new ColumnHolder(view);
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        final MySpecialColumnEntity entity = mItems.get(position);
        // Records the row on the entity itself, so the menu and the detail page receive its
        // current place.
        entity.position = position;
        holder.title.setText(entity.columnInfo.title);
        holder.author.setText(entity.authorInfo.title);
        holder.chapters.setText(String.valueOf(entity.columnInfo.chapterNum));
        // The first picture is the cover; with no pictures Glide is given null instead of an old
        // url.
        String cover = entity.columnInfo.imageUrls.isEmpty() ? null : entity.columnInfo.imageUrls.get(0).url;
        Glide.with(mContext).load(cover).into(holder.cover);
        // Listeners are set on every bind because holders are recycled; each captures the entity
        // bound now, so a tap acts on the row's current column.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MySpecialColumnDetailActivity.class);
                intent.putExtra("mySpecialColumnEntity", entity);
                mContext.startActivity(intent);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(entity);
            }
        });
    }

    private void showMoreMenu(MySpecialColumnEntity entity) {
        // The decor view comes from the Activity's window; any other context shows no menu.
        if (!(mContext instanceof Activity)) {
            return;
        }
        final ViewGroup decor = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        final MySpecialColumnPopupView menu = new MySpecialColumnPopupView(mContext, entity);
        menu.setOnMySpecialColumnMoreCallBack(mMoreMenuListener);
        // The menu takes itself off the decor view through this callback; each tap adds a new
        // menu.
        menu.setControllerCallBack(new MySpecialColumnPopupView.HideListener() {
            @Override
            public void hide() {
                decor.removeView(menu);
            }
        });
        decor.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ImageView more;
        final TextView title;
        final TextView author;
        final TextView chapters;

        ColumnHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.special_column_cover);
            more = itemView.findViewById(R.id.special_column_more);
            title = itemView.findViewById(R.id.special_column_title);
            author = itemView.findViewById(R.id.special_column_author);
            chapters = itemView.findViewById(R.id.special_column_chapters);
        }
    }
}
