/*
 * Shows a row of up to three long-video entries side by side, taken from a category entity's list,
 * as one item in a scrolling list. The constructor looks up every slot's views and sizes the three
 * covers once. Each onBind fills the slots from list positions 0 to 2 and hides slots that have no
 * entry. It also logs each entry's first showing, sets the row padding from the entity's divider
 * flag and reapplies the skin colours. A tap on a slot reaches the listener from setItemListener
 * as that slot's index, so the listener must be set before taps are reported.
 */
package com.baidu.haokan.newhaokan.view.longvideo.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.longvideo.model.ChannelLongVideoEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoCategoryEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.longvideo.OnItemClickListener;
import com.baidu.haokan.newhaokan.view.longvideo.adapter.LongVideoRecyclerAdapter;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class LongVideoThreeColumnHolder extends BaseViewHolder implements View.OnClickListener {

    public View mRootView;

    public LongVideoCategoryEntity channelModel;

    public View itemOneLayout;
    public ImageView itemOneCover;
    public TextView itemOneName;
    public TextView itemOneSeries;
    public TextView itemOneDescription;

    public View itemTwoLayout;
    public ImageView itemTwoCover;
    public TextView itemTwoName;
    public TextView itemTwoSeries;
    public TextView itemTwoDescription;

    public View itemThreeLayout;
    public ImageView itemThreeCover;
    public TextView itemThreeName;
    public TextView itemThreeSeries;
    public TextView itemThreeDescription;

    public OnItemClickListener itemListener;

    public LongVideoThreeColumnHolder(Context context, final View rootView) {
        super(context, rootView);
        // The bottom padding that onBind sets goes on this root, so it must be assigned before any
        // bind.
        mRoot = rootView;
        initView();
    }

    private void initView() {
        mRootView = findViewById(R.id.ll_root);

        itemOneLayout = findViewById(R.id.long_video_item_one);
        itemTwoLayout = findViewById(R.id.long_video_item_two);
        itemThreeLayout = findViewById(R.id.long_video_item_three);
        itemOneCover = (ImageView) findViewById(R.id.long_video_cover_bg_one);
        itemOneName = (TextView) findViewById(R.id.long_video_name_one);
        itemOneSeries = (TextView) findViewById(R.id.long_video_series_one);
        itemOneDescription = (TextView) findViewById(R.id.long_video_description_one);
        itemTwoCover = (ImageView) findViewById(R.id.long_video_cover_bg_two);
        itemTwoName = (TextView) findViewById(R.id.long_video_name_two);
        itemTwoSeries = (TextView) findViewById(R.id.long_video_series_two);
        itemTwoDescription = (TextView) findViewById(R.id.long_video_description_two);
        itemThreeCover = (ImageView) findViewById(R.id.long_video_cover_bg_three);
        itemThreeName = (TextView) findViewById(R.id.long_video_name_three);
        itemThreeSeries = (TextView) findViewById(R.id.long_video_series_three);
        itemThreeDescription = (TextView) findViewById(R.id.long_video_description_three);

        applyCoverSize(itemOneCover);
        applyCoverSize(itemTwoCover);
        applyCoverSize(itemThreeCover);

        // The tag lets code that holds only the item view find its holder again.
        itemView.setTag(this);
    }

    // The cover width is computed once and shared; the height keeps a ratio of 1.33 to it.
    private void applyCoverSize(View coverBg) {
        ViewGroup.LayoutParams params = coverBg.getLayoutParams();
        // A value of -1 means the shared width has not been computed yet, so the first cover sized
        // in the process fixes it for every later holder.
        if (LongVideoRecyclerAdapter.sStyleCodeA == -1) {
            LongVideoRecyclerAdapter.sStyleCodeA = ViewUtils.getAverageWidth(DisplayUtils.dip2pix(coverBg.getContext(), 36), 3);
        }
        params.width = LongVideoRecyclerAdapter.sStyleCodeA;
        // For example, a width of 300 px gives a height of (int) 399.0 = 399 px.
        params.height = (int) (LongVideoRecyclerAdapter.sStyleCodeA * 1.33);
        coverBg.setLayoutParams(params);
    }

    @Override
    public void onBind(Object object, int position) {
        // Any object that is not a category entity, or null, returns here without touching the
        // views, so the row keeps whatever it showed before.
        LongVideoCategoryEntity channelModel = null;
        if (object instanceof LongVideoCategoryEntity) {
            channelModel = (LongVideoCategoryEntity) object;
        }
        if(channelModel == null){
            return;
        }
        this.channelModel = channelModel;

        if(this.channelModel == null){
            return;
        }

        // Size guards the get(1) and get(2) calls below against IndexOutOfBoundsException; slot
        // one relies on the non-empty check instead.
        int size = 0;
        if (channelModel.mList != null) {
            size = channelModel.mList.size();
        }

        // An empty list skips all slot binding, so the slots keep the content and visibility of
        // their last bind. Entries beyond the third are not shown.
        if (channelModel.mList != null && channelModel.mList.size() > 0) {
            // A null entry makes its slot INVISIBLE rather than GONE, so the slot keeps its space
            // and the other columns stay in place.
            if (channelModel.mList.get(0) != null) {
                ChannelLongVideoEntity one = channelModel.mList.get(0);
                ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), one.longVideoCoverUrl, itemOneCover);
                itemOneName.setText(one.longVideoName);
                itemOneLayout.setVisibility(View.VISIBLE);
                itemOneCover.setVisibility(View.VISIBLE);
                itemOneName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(one.series)) {
                    itemOneSeries.setText(one.series);
                    itemOneSeries.setVisibility(View.VISIBLE);
                } else {
                    itemOneSeries.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(one.subTitle)) {
                    itemOneDescription.setText(one.subTitle);
                    itemOneDescription.setVisibility(View.VISIBLE);
                } else {
                    itemOneDescription.setVisibility(View.GONE);
                }
                // The click listener is attached only to slots that were filled on some bind.
                itemOneLayout.setOnClickListener(this);

                // The flag is stored on the entity, not the holder, so rebinding the same entity
                // after scrolling does not log its showing again. Each non-null entry therefore
                // needs a non-null mFte.
                if (!one.mFte.logShowed) {
                    FeedTimeLog.get().bind(one.mFte.tab, one.mFte.tag, one.mFte);
                    one.mFte.logShowed = true;
                }

            } else {
                itemOneLayout.setVisibility(View.INVISIBLE);
            }


            // For example, a list of two entries fills slots one and two and leaves slot three
            // INVISIBLE.
            if (size >= 2 && channelModel.mList.get(1) != null) {
                ChannelLongVideoEntity two = channelModel.mList.get(1);
                ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), two.longVideoCoverUrl, itemTwoCover);
                itemTwoName.setText(two.longVideoName);
                itemTwoLayout.setVisibility(View.VISIBLE);
                itemTwoCover.setVisibility(View.VISIBLE);
                itemTwoName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(two.series)) {
                    itemTwoSeries.setText(two.series);
                    itemTwoSeries.setVisibility(View.VISIBLE);
                } else {
                    itemTwoSeries.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(two.subTitle)) {
                    itemTwoDescription.setText(two.subTitle);
                    itemTwoDescription.setVisibility(View.VISIBLE);
                } else {
                    itemTwoDescription.setVisibility(View.GONE);
                }
                itemTwoLayout.setOnClickListener(this);

                if (!two.mFte.logShowed) {
                    FeedTimeLog.get().bind(two.mFte.tab, two.mFte.tag, two.mFte);
                    two.mFte.logShowed = true;
                }
            } else {
                itemTwoLayout.setVisibility(View.INVISIBLE);
            }

            // Entries at index 3 and above are never read.
            if (size >= 3 && channelModel.mList.get(2) != null) {
                ChannelLongVideoEntity three = channelModel.mList.get(2);
                ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), three.longVideoCoverUrl, itemThreeCover);
                itemThreeLayout.setVisibility(View.VISIBLE);
                itemThreeName.setText(three.longVideoName);
                itemThreeCover.setVisibility(View.VISIBLE);
                itemThreeName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(three.series)) {
                    itemThreeSeries.setText(three.series);
                    itemThreeSeries.setVisibility(View.VISIBLE);
                } else {
                    itemThreeSeries.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(three.subTitle)) {
                    itemThreeDescription.setText(three.subTitle);
                    itemThreeDescription.setVisibility(View.VISIBLE);
                } else {
                    itemThreeDescription.setVisibility(View.GONE);
                }
                itemThreeLayout.setOnClickListener(this);

                if (!three.mFte.logShowed) {
                    FeedTimeLog.get().bind(three.mFte.tab, three.mFte.tag, three.mFte);
                    three.mFte.logShowed = true;
                }
            } else {
                itemThreeLayout.setVisibility(View.INVISIBLE);
            }
        }
        // The side padding is 12 dp either way. The bottom padding is 8 dp when a divider is shown
        // and 13 dp when it is not. This runs even when the list is empty.
        if (channelModel.showDivider) {
            mRoot.setPadding(DisplayUtils.dip2pix(mContext, 12), 0, DisplayUtils.dip2pix(mContext, 12), DisplayUtils.dip2pix(mContext, 8));
        } else {
            mRoot.setPadding(DisplayUtils.dip2pix(mContext, 12), 0, DisplayUtils.dip2pix(mContext, 12), DisplayUtils.dip2pix(mContext, 13));
        }
        // Running this on every bind makes a recycled row pick up the skin that is current now.
        applySkin();
    }

    /**
     * Sets the root background, the covers' placeholder backgrounds, and the name and description
     * colours. The series text colours are not set here.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setBackground(mContext, itemOneCover, R.drawable.long_video_default_bg);
        SkinViewUtils.setBackground(mContext, itemTwoCover, R.drawable.long_video_default_bg);
        SkinViewUtils.setBackground(mContext, itemThreeCover, R.drawable.long_video_default_bg);
        SkinViewUtils.setTextColor2(mContext, itemOneName, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, itemOneDescription, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, itemTwoName, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, itemTwoDescription, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, itemThreeName, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, itemThreeDescription, R.color.color_tx4);
    }

    /**
     * Passing null stops taps from being reported; onClick checks for it.
     */
    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
        // The slot's layout id gives the index 0, 1 or 2, matching its list position. The whole
        // item view is passed on, not the tapped slot.
        switch (v.getId()) {
            case R.id.long_video_item_one:
                if (itemListener != null) {
                    itemListener.onItemClick(itemView, 0);
                }
                break;
            case R.id.long_video_item_two:
                if (itemListener != null) {
                    itemListener.onItemClick(itemView, 1);
                }
                break;
            case R.id.long_video_item_three:
                if (itemListener != null) {
                    itemListener.onItemClick(itemView, 2);
                }
                break;
            default:
                break;
        }
    }
}
