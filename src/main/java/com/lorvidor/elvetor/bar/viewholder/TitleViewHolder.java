/*
 * Holds a single TextView for a title row, looked up by a raw numeric resource id instead of an R
 * constant.
 */
package com.lorvidor.elvetor.bar.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;

    public TitleViewHolder(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(2131296483);
    }
}
