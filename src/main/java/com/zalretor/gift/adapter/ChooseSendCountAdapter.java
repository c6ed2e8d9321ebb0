/*
 * Lists preset send-count choices, each row showing a GiftCountItem's name and count. Each row
 * keeps its item as the view tag and forwards taps to the single click listener passed in. That
 * listener therefore gets the chosen GiftCountItem back from view.getTag(). A null or empty list
 * gives zero rows.
 */
package com.zalretor.gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.gift.R;
import com.zalretor.gift.network.entity.GiftCountItem;

import java.util.List;

public class ChooseSendCountAdapter extends RecyclerView.Adapter<ChooseSendCountAdapter.CountViewHolder> {

    private List<GiftCountItem> items;

    private View.OnClickListener clickListener;

    private Context context;

    public ChooseSendCountAdapter(Context context, List<GiftCountItem> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public CountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the root's XML layout params are not resolved
        // against the RecyclerView.
        View itemView = View.inflate(context, R.layout.gift_gift_count_item, null);
        return new CountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CountViewHolder holder, int position) {
        GiftCountItem item = items.get(position);
        holder.nameText.setText(item.getName());
        // Joining with an empty string turns the int into text. Passing the int itself to setText
        // would make it be read as a string resource id.
        holder.countText.setText(item.getCount() + "");
        holder.itemView.setOnClickListener((view) -> onItemClick(view));
        // The tag is reset on every bind because holders are recycled, and it is the only way the
        // click listener learns which option was tapped.
        holder.itemView.setTag(item);
    }

    private void onItemClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list as well as an empty one, so a missing list shows no rows
        // instead of throwing.
        return ListUtil.isEmpty(items) ? 0 : items.size();
    }

    static class CountViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private TextView nameText;
        private TextView countText;

        public CountViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
