/*
 * Shows a section header row: setData writes the title into the header text view, and applySkin
 * paints that view's background with the skin background color.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

/**
 * Desc: Section header viewholder
 */
public class PersonalCenterSectionViewHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public TextView mHeaderText;

    public PersonalCenterSectionViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        mHeaderText = (TextView) itemView.findViewById(R.id.section_header_tv);
    }

    public void setData(String title) {
        mHeaderText.setText(title);
    }

    /**
     * Only the header text view's background is recolored, not the whole item view.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mHeaderText, R.color.color_bg1);
    }

}
