/*
 * Holds a list footer row whose title is shown when the given text is non-empty and hidden
 * otherwise; hiding uses INVISIBLE, so the row keeps its height.
 */
package com.baidu.message.im.holders;

import com.baidu.message.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MessageCenterFooterHolder extends RecyclerView.ViewHolder {
    public View footerView;
    public TextView titleView;

    public MessageCenterFooterHolder(View itemView) {
        super(itemView);
        this.footerView = itemView;
        this.titleView = itemView.findViewById(R.id.tx_title);
    }

    public void setTitleText(String title) {
        // If the inflated layout has no tx_title view, titleView is null and this method does
        // nothing.
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
