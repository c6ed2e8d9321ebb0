/*
 * Hosts one fragment per full-page RecyclerView item and hands the visible flag from one fragment
 * to the next as the list snaps between pages. When a holder's view is attached, attachFragment
 * reuses the fragment already registered under the holder's tag, or creates one through getItem
 * and commits it hidden. A scroll listener registered in onAttachedToRecyclerView waits for the
 * list to settle or re-layout. It then asks the SnapHelper that serves as the RecyclerView's fling
 * listener which view is snapped, and moves the visible flag from the last snapped fragment to
 * that one. The snap helper and the last snapped tag are shared between attach-time setup and
 * every scroll callback.
 */
package com.zalretor.live.adapter.rooms;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.zalretor.live.business.pullstream.liveroom.LiveFragment;

/**
 *
 * 支持scroll状态下切换及更新fragment
 *
 */
public abstract class FragmentPageSnapAdapter extends RoomStatePagerAdapter {

    /**
     * Taken from the RecyclerView's fling listener; while it is still null, snapToCurrent tries
     * the lookup again on each call.
     */
    @Nullable
    private SnapHelper snapHelper;
    /**
     * A single listener instance per adapter, so the same object can be removed again in
     * onDetachedFromRecyclerView.
     */
    private final SnapScrollListener scrollListener = new SnapScrollListener();

    public FragmentPageSnapAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A SnapHelper installs itself as the fling listener, so it is found here only if it was
        // attached to the list before this adapter.
        final RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
        if (onFlingListener instanceof SnapHelper) {
            snapHelper = (SnapHelper) onFlingListener;
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * Manage fragment visibility.
     *
     * @param holder The FragmentViewHolder with target Fragment
     */
    public void attachFragment(@NonNull RoomStatePagerAdapter.FragmentViewHolder holder) {
        // The tag joins the container id and the adapter position, so the registered fragment is
        // found again only when the holder sits in the same slot it was built for.
        final String tag = RoomStatePagerAdapter.fragmentTag(holder.itemView.getId(), holder.getAdapterPosition());
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // The holder already tracks the registered fragment, so no transaction is needed.
        if (fragment != null && fragment == holder.fragment) {
            LogUtil2.debug("LM", "onViewAttachedToWindow-0-");
        } else {
            // Otherwise a fresh fragment from getItem replaces whatever sits in the container and
            // starts hidden; snapToCurrent later decides whether it becomes visible.
            final FragmentTransaction tx = fragmentManager.beginTransaction();

            final Fragment newFragment = getItem(holder.getAdapterPosition());
            tx.replace(holder.itemView.getId(), newFragment, tag);
            LogUtil2.debug("LM", "onViewAttachedToWindow-2-");
            newFragment.setMenuVisibility(false);
            newFragment.setUserVisibleHint(false);

            // Committed synchronously so the new fragment carries its tag before the next scroll
            // callback reads it or looks it up.
            tx.commitNowAllowingStateLoss();

            // The holder's previous fragment has just been replaced, so it is marked hidden if it
            // was still flagged visible.
            if (holder.fragment != null && holder.fragment.getUserVisibleHint()) {
                holder.fragment.setMenuVisibility(false);
                holder.fragment.setUserVisibleHint(false);
            }
            holder.fragment = newFragment;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachFragment((FragmentViewHolder) holder);
    }

    /**
     * 用于实现滑动过程中切换、暂停fragment
     */
    private class SnapScrollListener extends RecyclerView.OnScrollListener {

        @Nullable
        private String lastTag;

        @Override
        public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
            // RecyclerView reports a zero-delta scroll after a layout pass, so the current page is
            // re-evaluated even without user movement.
            if (dx == 0 && dy == 0) {
                // Usually triggered after布局变化
                snapToCurrent(recyclerView);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滑动停止时触发
                snapToCurrent(recyclerView);
            }
        }

        /**
         * Finds the holder under the snap position and, when its fragment tag differs from
         * lastTag, hides the previous fragment and detaches its room, then marks the new one
         * visible. Repeated calls on the same page change nothing because the tag comparison
         * fails.
         */
        private void snapToCurrent(@NonNull final RecyclerView recyclerView) {
            if (snapHelper == null) {
                final RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
                if (onFlingListener instanceof SnapHelper) {
                    snapHelper = (SnapHelper) onFlingListener;
                }
            }
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Without a layout manager or snap helper the snapped page cannot be found, so the
            // call returns without changes.
            if (layoutManager == null || snapHelper == null) {
                return;
            }
            final View snappedView = snapHelper.findSnapView(layoutManager);
            final RecyclerView.ViewHolder viewHolder;
            if (snappedView != null) {
                viewHolder = recyclerView.findContainingViewHolder(snappedView);
            } else {
                viewHolder = null;
            }
            final Fragment fragment;
            if (viewHolder instanceof RoomStatePagerAdapter.FragmentViewHolder) {
                fragment = ((FragmentViewHolder) viewHolder).fragment;
            } else {
                fragment = null;
            }

            if (fragment != null) {
                final String tag = fragment.getTag();
                if (tag != null) {
                    if (!tag.equals(lastTag)) {
                        Fragment lastFragment = fragmentManager.findFragmentByTag(lastTag);
                        // Only a fragment still flagged visible is hidden and detached, so one
                        // already released by the adapter, which clears the flag first, is not
                        // detached twice.
                        if (lastFragment != null && lastFragment.getUserVisibleHint()) {
                            lastFragment.setMenuVisibility(false);
                            lastFragment.setUserVisibleHint(false);
                            ((LiveFragment) lastFragment).detachRoom(false);
                        }
                        if (!fragment.getUserVisibleHint()) {
                            fragment.setMenuVisibility(true);
                            fragment.setUserVisibleHint(true);
                        }

                        // Updated only after a switch, so a snap that finds no holder, fragment or
                        // tag keeps the previous page as current.
                        lastTag = tag;
                    }
                }
            }
        }
    }


}
