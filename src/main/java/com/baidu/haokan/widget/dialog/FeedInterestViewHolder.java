/*
 * Holds the views of one interest row, found by id: the layout whose width and click listener the
 * adapter sets, the icon shown or hidden by status, the name text, and the background view.
 */
package com.baidu.haokan.widget.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class FeedInterestViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout itemLayout;
    public MyImageView selectedIcon;
    public TextView contentText;
    public View itemBack;

    public FeedInterestViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.interest_card_item_layout);
        selectedIcon = (MyImageView) itemView.findViewById(R.id.interest_card_selected_icon);
        contentText = (TextView) itemView.findViewById(R.id.interest_card_content);
        itemBack = itemView.findViewById(R.id.item_back);
    }
}
