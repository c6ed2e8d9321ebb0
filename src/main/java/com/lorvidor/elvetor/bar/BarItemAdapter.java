/*
 * Adapts BarSearchAdapter's row callbacks to the results screen's Listener: the constructor wraps
 * the Listener in an AdapterListener whose methods forward their arguments unchanged, several
 * under other names (a group tap becomes onAuthorClick, a user follow becomes onFollowAuthor).
 * removeItem and insertItems change the adapter's own item list and then announce just the changed
 * positions.
 */
package com.lorvidor.elvetor.bar;

import android.content.Context;

import com.lorvidor.elvetor.param.CategoryData;

import java.util.List;

/**
 * The bar search results' rows (BarSearchShowActivity): BarSearchAdapter's rows, with the row
 * taps told to the screen's Listener.
 */
public class BarItemAdapter extends BarSearchAdapter {

    public BarItemAdapter(Context context, Listener listener, int variant) {
        // The Listener is captured by the anonymous AdapterListener, so it stays referenced for as
        // long as the adapter lives.
        super(context, new AdapterListener() {
            @Override
            public void onFollowClicked(int categoryId, boolean isFollowed, int position, CategoryData categoryData) {
                listener.onFollowCategory(categoryId, isFollowed, position, categoryData);
            }

            @Override
            public void onBarClicked(int categoryId, int position) {
                listener.onCategoryClick(categoryId, position);
            }

            @Override
            public void onGroupClicked(long barUserId, int position) {
                listener.onAuthorClick(barUserId, position);
            }

            @Override
            public void onGroupChatClicked(String groupId, int position) {
                listener.onChatGroupClick(groupId, position);
            }

            @Override
            public void onUserFollowClicked(long barUserId, boolean isFollow) {
                listener.onFollowAuthor(barUserId, isFollow);
            }

            @Override
            public void onMoreClicked() {
                listener.onSearchMore();
            }
        }, variant);
    }

    /** Drops a pending topic request (the screen is going). */
    public void release() {
        cancelLoad();
    }

    public void removeItem(CategoryData item) {
        // indexOf matches by equals, and only the first match is removed; an item that is not in
        // the list leaves the list unchanged and notifies nothing.
        int position = getItems().indexOf(item);
        if (position >= 0) {
            getItems().remove(position);
            notifyItemRemoved(position);
        }
    }

    public void insertItems(int position, List<CategoryData> items) {
        // The position must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException before anything is notified; inserting an empty list notifies
        // a range of zero rows.
        getItems().addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public interface Listener {
        void onFollowCategory(int categoryId, boolean isFollow, int position, CategoryData data);

        void onFollowAuthor(long uid, boolean isFollow);

        void onAuthorClick(long uid, int position);

        void onCategoryClick(int categoryId, int position);

        void onChatGroupClick(String rongId, int position);

        void onSearchMore();
    }
}
