/*
 * Splits the full gift list into pages of eight, and instantiateItem builds each page as a
 * RecyclerView in a four-column grid. The pager also owns the selection across all pages. Each
 * page's grid adapter gets a wrapping listener that forwards events to the outer listener and
 * records the selected view and gift, unselecting the view chosen before. The pager also acts as
 * each grid's SelectedGiftProvider, so rebuilt pages restore the selection by id. updateGifts
 * replaces the list, and because getItemPosition returns POSITION_NONE, every page is rebuilt on
 * notifyDataSetChanged.
 */
package com.zalretor.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.gift.R;
import com.zalretor.gift.network.entity.Gift;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftsPagerAdapter extends PagerAdapter implements GiftsGridAdapter.SelectedGiftProvider {

    private int gridType;
    private Context context;

    private List<Gift> gifts;

    private LinkedList<View> recycledViews;

    private GiftsGridAdapter.OnGiftActionListener listener;

    /**
     * The view of the last selected item, used to unselect it when another item is chosen and to
     * answer getSelectedGift. It is null until something is selected.
     */
    private View selectedView;

    /**
     * Kept next to the view so that the selection can be matched by id after pages are rebuilt.
     */
    private Gift selectedGift;

    public GiftsPagerAdapter(Context context, GiftsGridAdapter.OnGiftActionListener listener, int gtype) {
        gifts = new ArrayList<>();
        recycledViews = new LinkedList<>();
        this.context = context;
        this.listener = listener;
        this.gridType = gtype;
    }

    public void updateGifts(List<Gift> gifts) {
        // Refills the same list object in place. A null argument makes addAll throw.
        this.gifts.clear();
        this.gifts.addAll(gifts);
        // A selection whose gift left the list is dropped, so page 0 selects its first gift again.
        boolean kept = false;
        for (Gift gift : this.gifts) {
            // Matching by id lets a selection survive a refresh that delivers new Gift objects
            // with the same ids.
            kept |= selectedGift != null && gift.getId() == selectedGift.getId();
        }
        if (!kept) {
            selectedView = null;
            selectedGift = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 17 gifts give 17 / 8f = 2.125, which rounds up to 3 pages; 16 gifts give 2
        // pages, and 0 gifts give none.
        return (int) Math.ceil(gifts.size() / 8f);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private GiftsGridAdapter createGridAdapter(List<Gift> subList, GiftsGridAdapter.OnGiftActionListener listener) {
        // type 4 is the chat group gift grid
        if (gridType == 4) {
            return new ChatGroupGiftGridAdapter(context, subList, listener, gridType);
        }
        return new GiftsGridAdapter(context, subList, listener, gridType);

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so new gifts and a dropped selection both show.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        if (ListUtil.isEmpty(recycledViews)) {
            itemView = LayoutInflater.from(context).inflate(R.layout.gift_gifts_grid, null);
        } else {
            itemView = recycledViews.getFirst();
        }
        container.addView(itemView);
        RecyclerView rv = (RecyclerView) itemView;
        // For the third page (position 2) of 17 gifts, fromIndex is 16 and toIndex is min(24, 17)
        // = 17, so the page holds a single gift.
        int fromIndex = position * 8;
        int toIndex = Math.min(fromIndex + 8, gifts.size());
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        GiftsGridAdapter.OnGiftActionListener gooListener = new GiftsGridAdapter.OnGiftActionListener() {

            @Override
            public void onGiftSelected(View itemView, Gift gift) {
                if (listener != null) {
                    listener.onGiftSelected(itemView, gift);
                }
                // Clearing the previous view keeps at most one item selected across all pages.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = itemView;
                selectedGift = gift;
            }

            @Override
            public void onGiftClicked(View view, Gift gift) {
                if (listener != null) {
                    listener.onGiftClicked(view, gift);
                }
            }
        };
        GiftsGridAdapter adapter = createGridAdapter(gifts.subList(fromIndex, toIndex), gooListener);
        // With the pager as provider, each rebuilt page marks the gift whose id matches
        // selectedGift.
        adapter.setSelectedProvider(this);
        // The first gift of the list becomes the default selection only while nothing has been
        // selected yet.
        if (selectedView == null && position == 0) {
            adapter.setAutoSelectFirst(true);
        }
        rv.setAdapter(adapter);
        return itemView;
    }

    /**
     * With no selection, returns the first gift, or null when the list is empty. Otherwise it
     * reads the Gift from the selected view's tag.
     */
    public Gift getSelectedGift() {
        if (selectedView == null) {
            return ListUtil.isEmpty(gifts) ? null : gifts.get(0);
        } else {
            return (Gift) selectedView.getTag();
        }
    }


    @Override
    public long getSelectedGiftId() {
        return selectedGift == null ? 0 : selectedGift.getId();
    }
}
