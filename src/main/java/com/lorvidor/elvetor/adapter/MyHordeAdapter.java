/*
 * Shows MyHordeData entries in a RecyclerView. onCreateViewHolder maps five integer type codes to
 * a layout and a holder class each. getItemViewType reports TYPE_HORDE for every position, so each
 * row is inflated from item_my_horde into a HordeViewHolder. The list is the one passed to the
 * constructor, and its size, or 0 when it is null, sets the row count.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.MyHordeData;

import java.util.List;

public class MyHordeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; each layout branch relies on
     * them staying distinct.
     */
    private final int TYPE_HORDE = 0;
    private final int TYPE_NO_MORE = 2;
    private final int TYPE_LOADING = 3;
    private final int TYPE_EMPTY = 4;
    private final int TYPE_ERROR = 5;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference with no setter; null yields an empty list.
     */
    private List<MyHordeData> hordes;
    private Resources resources;

    public MyHordeAdapter(Context context, List<MyHordeData> hordes) {
        this.context = context;
        this.hordes = hordes;
        // Resources and the inflater are taken once from the constructor's context and reused for
        // every row.
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_HORDE) {
            View view = inflater.inflate(R.layout.item_my_horde, parent, false);
            viewHolder = new HordeViewHolder(view);
        } else if (viewType == TYPE_LOADING) {
            View view = inflater.inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else if (viewType == TYPE_NO_MORE) {
            View view = inflater.inflate(R.layout.item_horde_no_more, parent, false);
            viewHolder = new NoMoreViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.item_horde_empty, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_ERROR) {
            View view = inflater.inflate(R.layout.item_error, parent, false);
            viewHolder = new ErrViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HordeViewHolder) {
            // The list is non-null here, since a null list reports no rows and nothing gets bound.
            MyHordeData data = hordes.get(position);

        } else if (holder instanceof LoadingViewHolder) {
        } else if (holder instanceof NoMoreViewHolder) {
        } else if (holder instanceof EmptyViewHolder) {
        } else if (holder instanceof ErrViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return hordes == null ? 0 : hordes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same code for every position, whatever the data holds.
        return TYPE_HORDE;
    }

    /**
     * Looks up the image, title, description and count views of item_my_horde once per holder, so
     * binding can reach them without repeated lookups.
     */
    public class HordeViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public TextView count;

        public HordeViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.horde_img);
            title = (TextView) v.findViewById(R.id.horde_title);
            subtitle = (TextView) v.findViewById(R.id.horde_desc);
            count = (TextView) v.findViewById(R.id.horde_count);
        }
    }

    /**
     * Bare holder for the item_loading layout that keeps no view references; the no-more, empty
     * and error holders below are built the same way for their own layouts.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(final View view) {
            super(view);
        }
    }

    public class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }

    }

    public class ErrViewHolder extends RecyclerView.ViewHolder {
        public ErrViewHolder(View view) {
            super(view);
        }
    }
}
