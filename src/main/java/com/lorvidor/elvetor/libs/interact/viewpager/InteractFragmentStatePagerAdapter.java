/*
 * Pager adapter that creates one InteractVoteFragment per vote item and passes it only the index;
 * each fragment looks its item up again by that index. A new list replaces the old one and
 * notifies the pager, and the page count follows the list size.
 */
package com.lorvidor.elvetor.libs.interact.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.lorvidor.elvetor.libs.feed.FragmentStatePagerAdapter;
import com.lorvidor.elvetor.libs.interact.fragment.InteractVoteFragment;
import com.lorvidor.elvetor.param.interactutil.VoteItem;

import java.util.ArrayList;
import java.util.List;

public class InteractFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    List<VoteItem> voteItems = new ArrayList<>();

    public InteractFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setVoteItems(List<VoteItem> items) {
        // Keeps the caller's list as given and does not copy it; a null list would make getCount
        // throw.
        voteItems = items;
        notifyDataSetChanged();
    }

    public VoteItem getVoteItem(int position){
        return voteItems.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the index is passed, so the host must return the matching item for that same index.
        return InteractVoteFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return voteItems.size();
    }

    public String getLastAddTime(){
        // Returns the add time of the last item; an empty list throws IndexOutOfBoundsException.
        return  voteItems.get(voteItems.size() - 1).getAdd_time();
    }
}
