/*
 * Supplies LiveFragment pages for a list of rooms, creating a new fragment each time getItem is
 * called for a position and keeping the latest one per position. A room id set through
 * setPendingRoomId makes the next fragment created for that room start with auto play, after which
 * the pending id is cleared. Room data changes go through setRooms, which replaces the list and
 * rebinds all items, or appendRooms, which reports only the inserted range.
 */
package com.zalretor.live.adapter.rooms;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.live.business.pullstream.liveroom.LiveFragment;
import com.zalretor.live.network.entity.CommonRoomBean;

import java.util.ArrayList;
import java.util.List;

public class LivePagerAdatper extends FragmentPageSnapAdapter {

    private List<CommonRoomBean> rooms;
    private SparseArray<Fragment> fragments;
    /**
     * Zero means no room is waiting to auto play.
     */
    private long pendingRoomId;

    public LivePagerAdatper(FragmentManager fm) {
        super(fm);
        rooms = new ArrayList<>();
        fragments = new SparseArray<>();
    }

    public void setPendingRoomId(long roomId) {
        pendingRoomId = roomId;
    }

    @Override
    public Fragment getItem(int position) {
        CommonRoomBean data = rooms.get(position);
        boolean autoPlay = false;
        // Cleared on the first match, so a later getItem for the same room creates a fragment
        // without auto play.
        if(pendingRoomId != 0 && pendingRoomId == data.getRoom_id()) {
            autoPlay = true;
            pendingRoomId = 0;
        }
        Fragment fragment = LiveFragment.newInstance(data, autoPlay);
        fragments.remove(position);
        fragments.put(position, fragment);
        LogUtil2.debug("LM", "--- scroll-- getItem "+position +"  "+fragment);
        return fragment;
    }

    public void removeFragment(int position) {
        fragments.delete(position);
    }

    public Fragment getFragment(int position) {
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }


    public void setRooms(List<? extends CommonRoomBean> list) {
        // A null list leaves the current rooms untouched, while an empty list clears them.
        if (list == null) {
            return;
        }
        rooms.clear();
        rooms.addAll(list);
        notifyDataSetChanged();
    }

    public void appendRooms(List<? extends CommonRoomBean> list) {
        if (ListUtil.isEmpty(list)) return;
        // The insert starts at the old size: with 10 rooms and 5 appended, positions 10 to 14 are
        // reported as inserted.
        int start = rooms.size();
        rooms.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public List<CommonRoomBean> getRooms() {
        return rooms;
    }

}
