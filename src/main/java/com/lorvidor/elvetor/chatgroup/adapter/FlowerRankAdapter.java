/*
 * Feeds a row of flower-rank avatars to a RecyclerView. setData trims or pads the ranking to
 * exactly three entries, with null standing for an empty slot. onBindViewHolder draws each slot at
 * two-thirds scale with its 1-based rank, crown and avatar.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.RankData;
import com.lorvidor.elvetor.chatgroup.view.RankAuthorView;

import java.util.ArrayList;
import java.util.List;

public class FlowerRankAdapter extends RecyclerView.Adapter<FlowerRankAdapter.RankHolder> {
    private List<RankData> list = new ArrayList<>();
    /**
     * Slot count; before the first setData the list is empty and nothing is shown.
     */
    private final int MAX_NUM = 3;


    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_author_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int position) {
        // Scale is reapplied on each bind, so every row is drawn at 67 percent.
        holder.itemView.setScaleX(0.67f);
        holder.itemView.setScaleY(0.67f);
        if (list.get(position)!=null){
            // Rank icons are 1-based, so position 0 shows rank 1 with that entry's crown value.
            holder.rankAuthorView.loadRankIcon(position+1,list.get(position).getCrown());
            if (TextUtils.isEmpty(list.get(position).getUser_icon())){
                // With no avatar URL the placeholder is chosen by the 0-based position, not by the
                // rank.
                holder.rankAuthorView.loadPlaceHolderIcon(position);
            }else {
                holder.rankAuthorView.getAuthorView().loadIcon(holder.itemView.getContext(),list.get(position).getUser_icon(), R.drawable.v8_author_avatar_default);
                holder.rankAuthorView.getAuthorView().updateCertification(0,false,0);
            }
        }
        // The flower element is hidden on every row, including null slots, which get no other
        // setup here.
        holder.rankAuthorView.setFlowerVisible(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null padding entries use their own view type, so their holders are never reused for loaded ranks.
        return list.get(position) == null ? 1 : 0;
    }

    public void setData(List<RankData> data){
        list.clear();
        // Null, empty, short and long inputs all end with MAX_NUM slots: e.g. two entries become
        // [a, b, null] and five keep only the first three.
        if (data==null||data.isEmpty()){
            for (int i = 0; i < MAX_NUM; i++) {
                list.add(null);
            }
        }else {
            if (data.size()<MAX_NUM){
                list.addAll(data);
                for (int i = data.size(); i < MAX_NUM; i++) {
                    list.add(null);
                }
            }else {
                list.addAll(data.subList(0,MAX_NUM));
            }

        }
        notifyDataSetChanged();
    }

    public static class RankHolder extends RecyclerView.ViewHolder {

        public RankAuthorView rankAuthorView;
        public RankHolder(View itemView) {
            super(itemView);
            rankAuthorView =  itemView.findViewById(R.id.vw_author_item);
        }
    }
}
