/*
 * Shows a list of MyDiscussionRep entries. Each row has the account avatar from AccountUtils, a
 * formatted view count and time, the entry text and a cover image. setItems replaces the list and
 * setCheckable switches rows to show each entry's checked state; both refresh the whole list.
 * Entries of type 1 get a grey prefix before their text.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.lorvidor.elvetor.network.news.MyDiscussionRep;
import com.zalretor.libs.glide.GlideApp;

import java.util.List;

public class MyDiscussionAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Null until setItems is called; getItemCount then reports 0, so bindHolder never reads a null
     * list.
     */
    List<MyDiscussionRep> items;
    boolean checkable = false;

    public MyDiscussionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Ignores viewType, so every row uses the same layout.
     */
    public DiscussionViewHolder createHolder(ViewGroup parent, int viewType) {

        View view =
            LayoutInflater.from(context).inflate(R.layout.content_user_maker_item, parent, false);
        return new DiscussionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder makes only DiscussionViewHolder.
        bindHolder((DiscussionViewHolder) holder, position);
    }

    public void bindHolder(DiscussionViewHolder holder, int position) {

        MyDiscussionRep rep = items.get(position);

        // Both branches set the checked state because holders are recycled; without the reset, a
        // reused row could show an earlier entry's check.
        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(rep.isChecked());
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }

        // Every row gets the same avatar URL, taken from the account rather than from the entry.
        this.loadAvatar(holder.avatar);
        holder.viewNum.setText(NumberFormatter.formatCount(rep.getViewNum()));
        holder.addTime.setText(NumberFormatter.formatTime(rep.getAddTime()));

        if (rep.getType() == 1) {
            holder.content.setText(buildReplyText(rep.getContent()));
        } else {
            holder.content.setText(rep.getContent());
        }

        GlideApp.with(context)
                .load(rep.getCover()).centerCrop()
                .placeholder(R.drawable.live_default_bg)
                .dontAnimate()
                .into(holder.cover);


    }

    /**
     * The prefix is three characters long, so the span from 0 to 3 greys exactly the prefix.
     * Example: text "ok" yields the prefix followed by "ok", with only the first three characters
     * in opaque grey 0x666666.
     */
    private CharSequence buildReplyText(String repText) {
        SpannableString replyPrefix = new SpannableString("回复：" + repText);
        ForegroundColorSpan span = new ForegroundColorSpan(0xff666666);
        replyPrefix.setSpan(span, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return replyPrefix;
    }

    private void loadAvatar(RoundedImageView avatar) {
        GlideApp.with(context).load(AccountUtils.getAvatarUrl(context))
                .placeholder(R.drawable.icon_mine).into(avatar);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the given list as passed and rebinds every row.
     */
    public void setItems(List<MyDiscussionRep> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class DiscussionViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        RoundedImageView avatar;
        TextView addTime;
        TextView viewNum;
        TextView content;
        ImageView cover;

        public DiscussionViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.user_make_item_checkbox);
            // Disabled so that it only displays state; taps on it do not change the entry.
            checkBox.setEnabled(false);
            avatar = itemView.findViewById(R.id.my_make_avatar);
            addTime = itemView.findViewById(R.id.my_make_add_time);
            viewNum = itemView.findViewById(R.id.my_make_view_number);
            content = itemView.findViewById(R.id.my_make_title);
            cover = itemView.findViewById(R.id.my_make_cover);
        }
    }

    /**
     * Changes only how rows look; the checked flags on the entries are left as they are.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }
}
