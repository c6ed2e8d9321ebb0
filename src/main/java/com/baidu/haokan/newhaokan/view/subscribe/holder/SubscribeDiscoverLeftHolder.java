/*
 * Renders one entry of the discover screen's left-hand menu from a FilterTab and keeps the bound
 * tab in item. A selected tab gets a visible indicator image, a bg1 background and bold tx10 text.
 * An unselected tab gets an invisible indicator, a bg7 background and normal tx4 text. The holder
 * stores itself as the root view's tag.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.newhaokan.basic.bean.FilterTab;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.uiutils.SubscribeTextUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class SubscribeDiscoverLeftHolder extends BaseViewHolder {

    public View mRoot;



    public ImageView leftImage;
    public TextView titleText;

    public FilterTab item;  //菜单对象



    public SubscribeDiscoverLeftHolder(Context ctx, View root) {
        super(ctx, root);

        //填充View视图
        mRoot = root;
        leftImage = (ImageView) mRoot.findViewById(R.id.discover_left_image_tag);
        titleText = (TextView) mRoot.findViewById(R.id.discover_menu_title);

        mRoot.setTag(this);

    }

    @Override
    public void onBind(Object data, int position) {
        // Null or non-FilterTab data returns early, leaving the views as the previous bind left
        // them.
        if (data == null || !(data instanceof FilterTab))
            return;

        item = (FilterTab) data;
        titleText.setText(item.tag);
        // Both branches set every property so a reused holder never keeps the other state.
        // INVISIBLE, rather than GONE, keeps the indicator's space so titles line up.
        if (item.isSelected) {
            leftImage.setVisibility(View.VISIBLE);
            mRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
            titleText.setTextColor(mContext.getResources().getColor(R.color.color_tx10));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            leftImage.setVisibility(View.INVISIBLE);
            mRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg7));
            titleText.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            titleText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        // Runs after the size is set to 15sp, so fitting starts from that size and squeezes the
        // tag into a width of 74dp converted to pixels.
        SubscribeTextUtil.fitTextToWidth(titleText, DisplayUtils.dip2px(mContext, 74), item.tag);
    }

}
