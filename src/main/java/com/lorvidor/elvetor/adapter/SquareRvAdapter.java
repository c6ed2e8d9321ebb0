/*
 * Binds a list of InteractItem records into RecyclerView rows, writing each item's name into the
 * row's txt_rank text view. Row taps are reported by adapter position to a listener set through
 * setViewClick. The title and cover views are looked up in each holder but not filled here.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.libs.interact.model.InteractItem;

public class SquareRvAdapter extends BaseAdapter<InteractItem> {
    private Context context;

    private OnItemClickListener viewClickListener;

    public SquareRvAdapter(Context context) {
        this.context = context;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, inflated with a literal resource
        // id rather than an R constant.
        View view = LayoutInflater.from(context).inflate(2131427638, parent, false);
        return new SquareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SquareViewHolder) {
            // The click handler is attached only if a listener was set before this row was bound;
            // rows bound earlier get no handler until they are bound again.
            if (viewClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the row was bound, not one read at
                        // tap time.
                        viewClickListener.onItemClick(position);
                    }
                });
            }

            // The size check only skips binding when the list is empty; position must still be in
            // range for get.
            if (getDataList().size() > 0) {
                ((SquareViewHolder) holder).subtitleView.setText(getDataList().get(position).getName());
            }
        }
    }

    public void setViewClick(OnItemClickListener accountClick) {
        this.viewClickListener = accountClick;
    }

    public class SquareViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView coverView;
        public TextView subtitleView;

        public SquareViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            coverView = (ImageView) itemView.findViewById(R.id.img_cover);
            subtitleView = (TextView) itemView.findViewById(R.id.txt_rank);
        }
    }
}
