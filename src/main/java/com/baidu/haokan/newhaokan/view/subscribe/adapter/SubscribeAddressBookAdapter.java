/*
 * Shows two contact lists from a SubscribeRecCardEntity in one RecyclerView, with in-app contacts
 * first and mobile contacts after them. setAddressBook copies both lists and redraws everything.
 * getItemViewType and onBindViewHolder then map each position to one list, taking away the in-app
 * count to find the index into the mobile list.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.subscribe.bean.LoginAccountEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecCardEntity;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeAddressBookHKHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeAddressBookMobileHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeAddressBookTitleHolder;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAddressBookAdapter extends RecyclerView.Adapter {

    public SubscribeRecCardEntity addressBook;

    /**
     * Both lists are created once and then only cleared and refilled, so they stay non-null.
     */
    public List<LoginAccountEntity> hkContacts = new ArrayList<LoginAccountEntity>();;
    public List<LoginAccountEntity> mobileContacts = new ArrayList<LoginAccountEntity>();
    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public SubscribeAddressBookAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }


    /**
     * Passing null empties both lists, which gives an item count of 0.
     */
    public void setAddressBook(SubscribeRecCardEntity addressBook) {
        this.addressBook = null;
        hkContacts.clear();
        mobileContacts.clear();
        this.addressBook = addressBook;
        if (addressBook != null) {
            hkContacts.addAll(addressBook.getTopAuthors());
            mobileContacts.addAll(addressBook.getMoreAuthors());
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        if (mobileContacts == null || hkContacts == null) {
            return super.getItemViewType(position);
        }
        // With 2 in-app and 3 mobile contacts, positions 0 and 1 get type 2 and positions 2 to 4
        // get type 4; with no in-app contacts, every position gets type 4 as long as mobile
        // contacts exist.
        if (hkContacts.size() == 0 || position > hkContacts.size() - 1) {
            if (mobileContacts.size() == 0 || position <= hkContacts.size() - 1) {
                return super.getItemViewType(position);
            }
            return 4;
        }

        return 2;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder res = null;
        // getItemViewType returns only 2, 4 or the base adapter's value, so the title branch
        // matches only if that base value is 1 or 3.
        if (viewType == 1 || viewType == 3) {
            View view = mLayoutInflater.inflate(R.layout.discover_item, parent, false);
            res = new SubscribeAddressBookTitleHolder(view);
        } else if (viewType == 2) {
            View view = mLayoutInflater.inflate(R.layout.subscribe_address_book_item, parent, false);
            res = new SubscribeAddressBookHKHolder(view);
        } else if (viewType == 4) {
            View view = mLayoutInflater.inflate(R.layout.subscribe_address_book_item, parent, false);
            res = new SubscribeAddressBookMobileHolder(view);
        }
        return res;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof SubscribeAddressBookTitleHolder) {
            ((SubscribeAddressBookTitleHolder) holder).bindData(position, addressBook);
        } else if (holder != null && holder instanceof SubscribeAddressBookHKHolder) {
            ((SubscribeAddressBookHKHolder) holder).bind(hkContacts.get(position), addressBook.getShareUrl());
        } else if (holder != null && holder instanceof SubscribeAddressBookMobileHolder) {
            // For example, with 2 in-app contacts, position 3 maps to mobile index 1; with none,
            // the position is used as the index unchanged.
            int realPos = position;
            if (hkContacts.size() != 0) {
                realPos = position - hkContacts.size();
            }
            SubscribeAddressBookMobileHolder mobileHolder = (SubscribeAddressBookMobileHolder) holder;
            mobileHolder.bindData(mobileContacts.get(realPos), addressBook.getFooterText(), addressBook.getJumpScheme());
        }

    }

    @Override
    public int getItemCount() {
        // The count is the sum of both lists, with no extra rows for titles or footers.
        int res = 0;
        if (hkContacts != null) {
            res += hkContacts.size();
        }
        if (mobileContacts != null) {
            res += mobileContacts.size();
        }
        return res;
    }

}
