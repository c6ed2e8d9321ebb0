/*
 * Backs the horizontal receiver list of the voice gift panel. It holds the filtered anchors, a set
 * of selected uids and a uid-to-seat map built from RoomManager's mic anchors. updateAnchors
 * rebuilds the map and the list and keeps only selections still present. selectFirst,
 * toggleSelectAll and item taps change the set, and each bind draws the selected state and a seat
 * label. getSelectedUids copies the set into an array for the send request.
 */
package com.zalretor.voice_live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.lib.AppManger;
import com.lorvidor.elvetor.utilView.CircleImageView;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.network.entity.AnchorBean;
import com.zalretor.voice_live.ui.voice_live.RoomManager;
import com.zalretor.voice_live.utils.AnchorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter {

    private List<AnchorBean> anchors;
    /**
     * Selection is keyed by uid rather than position, so it can survive list refreshes, and the
     * set keeps each uid at most once.
     */
    private HashSet<Long> selectedUids = new HashSet<>();
    /**
     * Maps a uid to its index in RoomManager's mic anchor list. Index 0 gets its own label, and
     * other indexes are shown as numbers.
     */
    private HashMap<Object, Integer> uidPositions = new HashMap<>();
    private Context context;

    private View.OnClickListener itemClickListener;

    public PlayerListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateAnchors(List<AnchorBean> anchors) {
        // Seat labels come from RoomManager's mic list, not from the list passed in, so a receiver
        // missing from that list gets no label.
        buildPositionMap(RoomManager.getInstance().getMicAnchors());
        // The old selection is intersected with the new list. Example: selected {3, 9} and new
        // anchors [3, 4] leave {3}.
        HashSet<Long> newSelectedUids = new HashSet<>();
        this.anchors = filterAnchors(anchors);

        if (!ListUtil.isEmpty(this.anchors)) {
            for (AnchorBean anchorBean : this.anchors) {
                if (selectedUids.contains(anchorBean.getUid())) {
                    newSelectedUids.add(anchorBean.getUid());
                }
            }
        }
        this.selectedUids = newSelectedUids;
        notifyDataSetChanged();
    }

    /**
     * A null list gives an empty map, and null entries are skipped. If a uid appears twice, the
     * later index overwrites the earlier one.
     */
    private void buildPositionMap(List<AnchorBean> anchors) {
        uidPositions.clear();
        if (anchors != null) {
            for (int i = 0; i < anchors.size(); i++) {
                AnchorBean bean = anchors.get(i);
                if (bean != null) {
                    uidPositions.put(bean.getUid(), i);
                }
            }
        }
    }

    // keeps valid anchors other than the current user
    private List<AnchorBean> filterAnchors(List<AnchorBean> anchors) {
        ArrayList<AnchorBean> anchorBeans = new ArrayList<>();
        if (anchors != null) {
            for (int i = 0; i < anchors.size(); i++) {
                AnchorBean anchorBean = anchors.get(i);
                if (anchorBean != null && AnchorUtil.isValid(anchorBean)) {
                    // The anchor uid is turned into text because AccountUtils.getUid returns a
                    // string. Anchors matching the logged-in user's uid are left out of the list.
                    if (! TextUtils.equals(anchorBean.getUid() + "", AccountUtils.getUid(AppManger.getInstance().getApp()))) {
                        anchorBeans.add(anchorBean);
                    }
                }
            }
        }
        return anchorBeans;
    }

    /**
     * Acts only when nothing is selected and the list is non-empty. It refreshes just row 0
     * instead of the whole list.
     */
    public void selectFirst() {
        if (selectedUids.isEmpty() && ! ListUtil.isEmpty(anchors)) {
            selectedUids.add(anchors.get(0).getUid());
            notifyItemChanged(0);
        }
    }

    /**
     * If everything is selected it clears the set and returns false. Otherwise it adds every
     * anchor uid and returns true, or returns false for an empty list. Example: 3 anchors with 1
     * selected end with 3 selected.
     */
    public boolean toggleSelectAll() {
        if (isAllSelected()) {
            selectedUids.clear();
            notifyDataSetChanged();
            return false;
        } else {
            if (! ListUtil.isEmpty(anchors)) {
                for (AnchorBean anchorBean : anchors) {
                    selectedUids.add(anchorBean.getUid());
                }
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Compares set size with list size and requires a non-empty set. Example: 2 of 2 selected
     * gives true, while an empty list with an empty set gives false.
     */
    public boolean isAllSelected() {
        return selectedUids.size() != 0 && selectedUids.size() == ListUtil.size(anchors);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPlayerViewHolder(parent, viewType);
    }

    @NonNull
    public PlayerViewHolder createPlayerViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_player, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlayerViewHolder) holder, position);
    }

    public void bindHolder(@NonNull PlayerViewHolder holder, int position) {
        AnchorBean anchorBean = anchors.get(position);
        final long uid = anchorBean.getUid();

        // The listener captures the uid, not the position. It flips the set entry and the view's
        // selected state directly, without notifying the adapter, then forwards the tap to the
        // panel's listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUids.remove(uid)) {
                    v.setSelected(false);
                } else {
                    selectedUids.add(uid);
                    v.setSelected(true);
                }

                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });

        ImageLoader2.with(context)
                .load(anchorBean.getUser_icon())
                .into(holder.avatar);

        // Rows are recycled, so the selected state is set on both branches to stop a stale state
        // from the previous anchor showing.
        if (selectedUids.contains(uid)) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        // Reset to visible on every bind because a recycled row may have been hidden earlier.
        holder.roleLabel.setVisibility(View.VISIBLE);
        Integer position1 = uidPositions.get(anchorBean.getUid());
        // INVISIBLE rather than GONE keeps the label's space, so row layout does not shift for
        // anchors without a seat.
        if (position1 == null) {
            holder.roleLabel.setVisibility(View.INVISIBLE);
        } else {

            if (position1 == 0) {
                holder.roleLabel.setText("主");
            } else {
                holder.roleLabel.setText(position1 + "");
            }

        }
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(anchors);
    }

    /**
     * Copies the set into a new array in HashSet iteration order. An empty selection yields a
     * zero-length array, not null.
     */
    public long[] getSelectedUids() {
        Iterator<Long> it = selectedUids.iterator();
        long[] uids = new long[selectedUids.size()];

        int i = 0;
        while (it.hasNext()) {
            uids[i] = it.next();
            i++;
        }

        return uids;
    }

    static class PlayerViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView roleLabel;
        private View itemView;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            this.itemView = itemView;
            avatar = itemView.findViewById(R.id.cav_player_avatar);
            roleLabel = itemView.findViewById(R.id.tv_role);
        }
    }
}
