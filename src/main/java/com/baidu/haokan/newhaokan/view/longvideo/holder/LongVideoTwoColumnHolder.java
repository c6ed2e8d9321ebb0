/*
 * Shows one row of a long-video category as two side-by-side cells, each with a cover image, a
 * name, and optional series and subtitle text. The constructor finds all subviews once and sizes
 * both covers from a width cached in a static field on the adapter, so every holder shares that
 * width. onBind fills cell one from the first list entry and cell two from the second, registers
 * the holder as click handler on each filled cell, and logs each entry's display once. It then
 * sets the bottom padding from the expanded flag and reapplies skin colours. onClick passes the
 * tapped cell's index to the listener given through setListener.
 */
package com.baidu.haokan.newhaokan.view.longvideo.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.longvideo.model.ChannelLongVideoEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoCategoryEntity2;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.longvideo.OnItemClickListener;
import com.baidu.haokan.newhaokan.view.longvideo.adapter.LongVideoRecyclerAdapter;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DensityUtils;
import com.lorvidor.elvetor.R;

public class LongVideoTwoColumnHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * The entity from the last successful bind; it is replaced only when onBind receives a
     * LongVideoCategoryEntity2.
     */
    public LongVideoCategoryEntity2 entity;
    public ImageView coverBgOne;
    public ImageView coverBgTwo;
    public TextView nameOne;
    public TextView nameTwo;
    public TextView descriptionOne;
    public TextView descriptionTwo;
    public TextView seriesOne;
    public TextView seriesTwo;
    public View itemOne;
    public View itemTwo;
    public View mRootView;

    public OnItemClickListener listener;

    public LongVideoTwoColumnHolder(Context context, View root) {
        super(context, root);

        // mRoot is the view whose padding onBind sets, so it must point at the row root before any
        // bind.
        mRoot = root;
        // Lookups and cover sizing run once per holder here, not on every bind.
        initView();

    }

    private void initView() {
        mRootView = findViewById(R.id.ll_root);
        itemOne = findViewById(R.id.long_video_item_one);
        itemTwo = findViewById(R.id.long_video_item_two);
        coverBgOne = (ImageView) findViewById(R.id.long_video_cover_bg_one);
        nameOne = (TextView) findViewById(R.id.long_video_name_one);
        seriesOne = (TextView) findViewById(R.id.long_video_series_one);
        descriptionOne = (TextView) findViewById(R.id.long_video_description_one);
        coverBgTwo = (ImageView) findViewById(R.id.long_video_cover_bg_two);
        nameTwo = (TextView) findViewById(R.id.long_video_name_two);
        seriesTwo = (TextView) findViewById(R.id.long_video_series_two);
        descriptionTwo = (TextView) findViewById(R.id.long_video_description_two);
        // Both covers get the same shared width and a height derived from it.
        adjustCoverSize(coverBgOne);
        adjustCoverSize(coverBgTwo);
        // The holder is stored as the item view's tag, so it can be recovered from the view with
        // getTag.
        itemView.setTag(this);
    }


    /**
     * Data of any other type, or null, returns early and leaves every view as the previous bind
     * set it, including padding and skin.
     */
    @Override
    public void onBind(Object data, int position) {

        LongVideoCategoryEntity2 entity2 = null;

        if (data instanceof LongVideoCategoryEntity2) {
            entity2 = (LongVideoCategoryEntity2) data;
        }


        if (entity2 == null) {
            return;
        }
        entity = entity2;

        if (entity == null)
            return;


        ChannelLongVideoEntity channelLongVideoEntity;
        // The entry count is 0 when the list is null and is used only to guard the second cell.
        int ItemSize = entity.mList != null ? entity.mList.size() : 0;
        String backgroundUrl;
        // An empty list leaves both cells as the last bind left them; only padding and skin below
        // are applied. Entries beyond the second are not shown.
        if (entity.mList != null && entity.mList.size() > 0) {
            if (entity.mList.get(0) != null) {
                channelLongVideoEntity = entity.mList.get(0);
                backgroundUrl = channelLongVideoEntity.longVideoCoverUrl;
                ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), backgroundUrl, coverBgOne);
                nameOne.setText(channelLongVideoEntity.longVideoName);
                itemOne.setVisibility(View.VISIBLE);
                coverBgOne.setVisibility(View.VISIBLE);
                nameOne.setVisibility(View.VISIBLE);
                // Series and subtitle are hidden when null or empty, so a recycled row does not
                // keep text from an earlier entry.
                if (!TextUtils.isEmpty(channelLongVideoEntity.series)) {
                    seriesOne.setText(channelLongVideoEntity.series);
                    seriesOne.setVisibility(View.VISIBLE);
                } else {
                    seriesOne.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(channelLongVideoEntity.subTitle)) {
                    descriptionOne.setText(channelLongVideoEntity.subTitle);
                    descriptionOne.setVisibility(View.VISIBLE);
                } else {
                    descriptionOne.setVisibility(View.GONE);
                }
                // The listener is set again on each bind; onClick tells the cells apart by view
                // id.
                itemOne.setOnClickListener(this);

                // The logShowed flag on the entry makes FeedTimeLog.bind run at most once per
                // entry, even when the row is rebound while scrolling; mFte must be non-null here.
                if (!channelLongVideoEntity.mFte.logShowed) {
                    FeedTimeLog.get().bind(channelLongVideoEntity.mFte.tab, channelLongVideoEntity.mFte.tag, channelLongVideoEntity.mFte);
                    channelLongVideoEntity.mFte.logShowed = true;
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the cell's space, so the second cell stays in its
                // column.
                itemOne.setVisibility(View.INVISIBLE);
            }
            // The second cell needs at least two entries; a one-entry list fills cell one and
            // blanks cell two.
            if (ItemSize >= 2 && entity.mList.get(1) != null) {
                channelLongVideoEntity = entity.mList.get(1);
                backgroundUrl = channelLongVideoEntity.longVideoCoverUrl;
                ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), backgroundUrl, coverBgTwo);
                nameTwo.setText(channelLongVideoEntity.longVideoName);
                itemTwo.setVisibility(View.VISIBLE);
                coverBgTwo.setVisibility(View.VISIBLE);
                nameTwo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(channelLongVideoEntity.series)) {
                    seriesTwo.setText(channelLongVideoEntity.series);
                    seriesTwo.setVisibility(View.VISIBLE);
                } else {
                    seriesTwo.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(channelLongVideoEntity.subTitle)) {
                    descriptionTwo.setText(channelLongVideoEntity.subTitle);
                    descriptionTwo.setVisibility(View.VISIBLE);
                } else {
                    descriptionTwo.setVisibility(View.GONE);
                }
                itemTwo.setOnClickListener(this);

                if (!channelLongVideoEntity.mFte.logShowed) {
                    FeedTimeLog.get().bind(channelLongVideoEntity.mFte.tab, channelLongVideoEntity.mFte.tag, channelLongVideoEntity.mFte);
                    channelLongVideoEntity.mFte.logShowed = true;
                }
            } else {
                itemTwo.setVisibility(View.INVISIBLE);
            }

        }

        // Side padding is 12dp and top padding 0; bottom padding is 8dp when expanded and 16dp
        // otherwise, converted to pixels for the current density.
        if (entity2.expanded) {
            mRoot.setPadding(DensityUtils.dip2pix(mContext, 12), 0, DensityUtils.dip2pix(mContext, 12), DensityUtils.dip2pix(mContext, 8));
        } else {
            mRoot.setPadding(DensityUtils.dip2pix(mContext, 12), 0, DensityUtils.dip2pix(mContext, 12), DensityUtils.dip2pix(mContext, 16));
        }

        // Skin is applied on every bind, so a reused row picks up the current skin's colours.
        applySkin();

    }

    /**
     * Sets the root background, the placeholder drawable behind both covers, and the name and
     * description text colours; the series views are not recoloured here.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);

        SkinViewUtils.setBackgroundDrawable(mContext, coverBgOne, R.drawable.long_video_default_bg);
        SkinViewUtils.setBackgroundDrawable(mContext, coverBgTwo, R.drawable.long_video_default_bg);
        SkinViewUtils.setTextColor2(mContext, nameOne, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, descriptionOne, R.color.color_tx4);

        SkinViewUtils.setTextColor2(mContext, nameTwo, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, descriptionTwo, R.color.color_tx4);
    }

    private void adjustCoverSize(View cover) {
        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        // -1 means the width is not yet computed. The first holder computes it from a 31dp margin
        // over 2 columns and stores it; later holders reuse the stored value.
        if (LongVideoRecyclerAdapter.sStyleCodeB == -1) {
            //每个部分的长度
            int margin = DensityUtils.dip2pix(cover.getContext(), 12 + 19);
            LongVideoRecyclerAdapter.sStyleCodeB = ViewUtils.getAverageWidth(margin, 2);
        }
        lp.width = LongVideoRecyclerAdapter.sStyleCodeB;
        // Height is 0.56 of the width; for example, a width of 500 px gives (int)(280.0…) = 280
        // px.
        lp.height = (int) (0.56 * LongVideoRecyclerAdapter.sStyleCodeB);
        cover.setLayoutParams(lp);
    }

    /**
     * If no listener is ever set, onClick does nothing.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // The clicked view's id maps to position 0, 1 or 2, reported together with the whole row's
        // itemView.
        switch (v.getId()) {
            case R.id.long_video_item_one:
                if (listener != null) {
                    listener.onItemClick(itemView, 0);
                }
                break;
            case R.id.long_video_item_two:
                if (listener != null) {
                    listener.onItemClick(itemView, 1);
                }
                break;
            case R.id.long_video_item_three:
                if (listener != null) {
                    listener.onItemClick(itemView, 2);
                }
                break;
            default:
                break;
        }
    }
}
