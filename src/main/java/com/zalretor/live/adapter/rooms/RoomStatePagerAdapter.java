/*
 * Base RecyclerView adapter that hosts one fragment inside a full-size FrameLayout per item. Each
 * adapter position gets a generated view id on bind, and that id is both the fragment container
 * and, with the position, part of the fragment tag. Subclasses supply fragments through getItem.
 * When a view leaves the window or its holder is recycled, a visible fragment is hidden and its
 * room detached, the fragment is removed with a synchronous commit, and the holder drops its
 * reference.
 */
package com.zalretor.live.adapter.rooms;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.live.business.pullstream.liveroom.LiveFragment;

/**
 *
 * 适用于RecyclerView的FragmentPagerAdapter替代实现
 *
 */
public abstract class RoomStatePagerAdapter extends RecyclerView.Adapter {

    /**
     * Shared with subclasses, which look fragments up by tag and run their own transactions on it.
     */
    protected final FragmentManager fragmentManager;

    /**
     * Generated once per adapter and used as the container id of position 0. Every other position
     * gets its own generated container id on its first bind.
     */
    private final int viewIdBase;

    /**
     * Maps adapter position to container view id; entries are only added, never removed, so a
     * position keeps its id for the adapter's lifetime.
     */
    private final SparseIntArray viewIds = new SparseIntArray();

    public RoomStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
        viewIdBase = ViewCompat.generateViewId();
        viewIds.put(0, viewIdBase);
    }

    @NonNull
    public FragmentViewHolder createFragmentViewHolder(@NonNull ViewGroup parent, int itemType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        assignViewId((FragmentViewHolder) holder, position);
    }

    public void assignViewId(@NonNull final FragmentViewHolder holder, final int position) {
        // For example, position 3 gets a generated id that is kept for later binds. This id is the
        // fragment container and part of the fragment tag.
        int viewId = viewIds.get(position, View.NO_ID);
        if (viewId == View.NO_ID) {
            viewId = ViewCompat.generateViewId();
            viewIds.put(position, viewId);
        }
        // The item view itself becomes the container, so its id is what attachFragment and
        // fragmentTag read later.
        holder.itemView.setId(viewId);
    }

    /**
     * Hides and removes the holder's fragment.
     *
     * @param holder The FragmentViewHolder with target Fragment
     */
    public void releaseFragment(@NonNull final FragmentViewHolder holder) {
        // A visible fragment is hidden and its room detached before it is removed.
        if (holder.fragment != null) {
            if (holder.fragment.getUserVisibleHint()) {
                holder.fragment.setMenuVisibility(false);
                holder.fragment.setUserVisibleHint(false);
                ((LiveFragment)holder.fragment).detachRoom(false);
            }
            final FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.remove(holder.fragment);
            // Committed immediately so the fragment is gone before the view can be attached again
            // and attachFragment looks up the same tag.
            tx.commitNowAllowingStateLoss();
        }
        // Cleared even when nothing was held, so the next attach always creates a new fragment.
        holder.fragment = null;
    }

    public void recycleFragment(@NonNull final FragmentViewHolder holder) {
        // If releaseFragment already ran when the view was detached, the holder's fragment is null
        // here and only the reference reset happens.
        if (holder.fragment != null) {
            if (holder.fragment.getUserVisibleHint()) {
                holder.fragment.setMenuVisibility(false);
                holder.fragment.setUserVisibleHint(false);
                ((LiveFragment)holder.fragment).detachRoom(false);
            }
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.remove(holder.fragment);
            tx.commitNowAllowingStateLoss();
        }
        holder.fragment = null;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        releaseFragment((FragmentViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleFragment((FragmentViewHolder) holder);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return createFragmentViewHolder(parent, viewType);
    }

    public abstract Fragment getItem(int position);

    /**
     * For example, container id 7 at position 3 gives live_fragment_adapter:7:3.
     */
    static String fragmentTag(int viewId, int position) {
        return String.format("live_fragment_adapter:%d:%d", viewId, position);
    }

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        Fragment fragment;

        static FragmentViewHolder create(@NonNull final ViewGroup parent) {
            // MATCH_PARENT in both directions makes each page fill the RecyclerView.
            FrameLayout view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new FragmentViewHolder(view);
        }

        private FragmentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
