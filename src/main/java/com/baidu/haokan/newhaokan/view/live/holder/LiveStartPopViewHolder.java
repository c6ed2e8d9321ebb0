/*
 * Binds a LiveStartEntity to a small popup item made of an icon and a title. The constructor finds
 * the item layout, then looks up the icon and title inside it. onBind ignores any object that is
 * not a LiveStartEntity and does not call the base onBind.
 */
package com.baidu.haokan.newhaokan.view.live.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.live.entity.LiveStartEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class LiveStartPopViewHolder extends BaseViewHolder {

    public View mLayout;
    public ImageView mIcon;
    public TextView titleText;
    public LiveStartEntity entity;
    /**
     * The same placeholder drawable is used while the image loads and when loading fails.
     */
    public  RequestOptions mOptions=new RequestOptions()
            .placeholder(R.drawable.live_start_place_holder)
            .error(R.drawable.live_start_place_holder);

    public LiveStartPopViewHolder(Context context, View view) {
        super(context,view);
        mLayout = view.findViewById(R.id.layout_live_start_item);
        mIcon =  (ImageView) mLayout.findViewById(R.id.live_start_pop_item_icon);
        titleText = (TextView) mLayout.findViewById(R.id.live_start_pop_item_title);
    }

    @Override
    public void onBind(Object o, int pos) {
        if(!(o instanceof  LiveStartEntity)){
            return;
        }
        LiveStartEntity e = (LiveStartEntity) o;
        if(e ==null){
            return;
        }
        this.entity = e;
        if(entity==null){
            return;
        }
        // An empty icon URL or title leaves that view's current content untouched, so a reused
        // holder keeps whatever it showed before.
        if(!TextUtils.isEmpty(entity.getIcon())){
            ImageLoaderUtil.displayImage(mContext,entity.getIcon(),mIcon,mOptions);
        }
        if(!TextUtils.isEmpty(entity.getTitle())){
            titleText.setText(entity.getTitle());
        }
    }
}
