/*
 * Binds a list of GridItem entries to fixed-width cells that each show a title and an icon. The
 * adapter inflates each cell, registers itself as the cell's click listener and passes the width
 * and type tag to an ItemHolder. On bind, the holder sets the title, loads the icon without a
 * placeholder and reapplies the skin text color. The first time a holder binds, it also sends one
 * display log with the tab and tag parsed from the item's url and a 1-based index.
 */
package com.baidu.haokan.app.feature.index;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.GridEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import java.util.List;

public class FeedKongKimAdapter extends BaseRecyclerViewAdapter {
    /**
     * Width in pixels forced onto every inflated cell, overriding the layout's own width.
     */
    public int itemWidth;
    public String mType;


    public FeedKongKimAdapter(Context context, List<GridEntity.GridItem> data, int itemWidth, String type) {
        super(context, data);
        this.itemWidth = itemWidth;
        this.mType = type;
    }

    @Override
    public GridEntity.GridItem getItem(int position) {
        // The base class holds data untyped, so it is cast back to a list of GridItem.
        return (GridEntity.GridItem) ((List) data).get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.feed_tpl_kong_kim_item, parent, false);
        // Clicks go to the adapter itself, so click handling lives in the base adapter, not in the
        // holder.
        view.setOnClickListener(this);
        ItemHolder itemHolder = new ItemHolder(view, itemWidth, mType);
        return itemHolder;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of throwing.
        return data == null ? 0 : ((List) data).size();
    }

    static class ItemHolder extends BaseViewHolder {
        public TextView mTitle;
        public ImageView mIcon;
        public String mType;
        /**
         * The flag belongs to the holder, not the item, so once it is set, later binds of this
         * holder to other positions send no display log.
         */
        public boolean reported = false;

        public ItemHolder(View itemView, int itemWidth, String type) {
            super(itemView);
            // Works because inflating with the parent supplies layout params even without
            // attaching.
            itemView.getLayoutParams().width = itemWidth;
            this.mType = type;
            initView();
        }

        private void initView() {
            mTitle = (TextView) findView(R.id.tv_kong_kim_item_title);
            mIcon = (ImageView) findView(R.id.iv_kong_kim_item_icon);
        }

        @Override
        public void onBind(int position, Object data) {
            final GridEntity.GridItem item = (GridEntity.GridItem) data;
            mTitle.setText(item.title);
            ImageLoaderUtil.displayImageWithoutHolder(mIcon.getContext(), item.pic, mIcon, new ImageLoaderUtil.LoadListener() {
                @Override
                public void onLoadingFailed(final GlideException e, final String url) {
                    // On a failed load the icon gets a white background in place of an image.
                    mIcon.setBackgroundResource(com.baidu.ufosdk.R.color.white);
                }

                @Override
                public void onLoadingComplete(final Drawable drawable) {

                }
            });
            if (!reported) {
                Uri uri = Uri.parse(item.url);
                // Missing query parameters come back null and are passed to the log as they are.
                String tab = uri.getQueryParameter("tab");
                String tag = uri.getQueryParameter("tag");
                // Position is 0-based, so the first cell logs index "1".
                String index = String.valueOf(position + 1);
                reported = true;
                KPILog.sendKongKimLog("display", tab, tag, index, mType, item.title);
            }
            SkinViewUtils.setTextColor2(mTitle.getContext(), mTitle, R.color.color_tx2);
        }

    }
}
