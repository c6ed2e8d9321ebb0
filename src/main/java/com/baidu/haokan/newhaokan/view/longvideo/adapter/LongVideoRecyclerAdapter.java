/*
 * Turns a list of FeedEntity items into the rows of a long-video page. Each item's Style value is
 * its view type, and that view type selects both a layout and a holder class through the
 * BaseAdapter overrides. The adapter is also the click listener for the two- and three-column
 * holders. A click on a video inside one of them is looked up in that holder's model, logged as
 * read, and then opened either through its scheme or on the long-video detail page.
 */
package com.baidu.haokan.newhaokan.view.longvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.longvideo.model.ChannelLongVideoEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoCategoryEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoCategoryEntity2;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.index.holder.KongKimViewHolder;
import com.baidu.haokan.newhaokan.view.longvideo.OnItemClickListener;
import com.baidu.haokan.newhaokan.view.longvideo.holder.LongVideoTabBannerHolder;
import com.baidu.haokan.newhaokan.view.longvideo.holder.LongVideoThreeColumnHolder;
import com.baidu.haokan.newhaokan.view.longvideo.holder.LongVideoTitleHolder;
import com.baidu.haokan.newhaokan.view.longvideo.holder.LongVideoTwoColumnHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

public class LongVideoRecyclerAdapter extends BaseAdapter implements OnItemClickListener {

    public LayoutInflater mInflater;
    public Activity mActivity;
    public String mPageTab;
    public String mPageTag;
    
    public static int sStyleCodeA = -1;
    public static int sStyleCodeB = -1;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The
     * activity is kept for launching pages and schemes, and it also supplies the inflater.
     */
    public LongVideoRecyclerAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mActivity = (Activity) context);
    }

    public LongVideoRecyclerAdapter(Context context,String tab,String tag) {
        this(context);
        mPageTab = tab;
        mPageTag = tag;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        View v = mInflater.inflate(layoutId, parent, false);
        if(viewType == Style.LONG_VIDEO_CHANNEL.toIntValue()){
            LongVideoThreeColumnHolder longVideoThreeColumnHolder = new LongVideoThreeColumnHolder(context, v);
            longVideoThreeColumnHolder.setItemListener(this);
            return longVideoThreeColumnHolder;
        }else if(viewType == Style.ACT.toIntValue()){
            return new LongVideoTabBannerHolder(context,v);
        }else if(viewType == Style.KONG_KIM.toIntValue()){
            return new KongKimViewHolder(context,v);
        }else if(viewType == Style.LONG_VIDEO_CHANNEL_NEW.toIntValue()){
            LongVideoTwoColumnHolder h =  new LongVideoTwoColumnHolder(context, v);
            h.setListener(this);
            return h;
        }else if(viewType == Style.LONG_VIDEO_TITLE.toIntValue()){
            return new LongVideoTitleHolder(context,v);
        }
        // 未知样式使用空 holder
        return new CommonEmptyHolder(context, v);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object object, int position, int viewType) {
        holder.onBind(object, position);
    }

    @Override
    public int getLayoutIdForType(int type) {
        // Each Style listed here needs a matching branch in createHolder, or its layout would be
        // paired with the empty holder.
        if (type == Style.LONG_VIDEO_CHANNEL.toIntValue()) {
            return R.layout.long_video_three_column_holder;
        } else if (type == Style.ACT.toIntValue()) {
            return R.layout.long_video_bottom_banner_layout;
        } else if (type == Style.KONG_KIM.toIntValue()) {
            return R.layout.long_video_bottom_kong_kim;
        } else if (type == Style.LONG_VIDEO_CHANNEL_NEW.toIntValue()) {
            return R.layout.long_video_two_column_holder;
        } else if (type == Style.LONG_VIDEO_TITLE.toIntValue()) {
            return R.layout.long_video_title_holder;
        }
        return R.layout.item_index_empty;
    }

    @Override
    public int getItemViewTypeFor(int position, Object object) {
        FeedEntity feedModel = (FeedEntity) super.getItem(position);
        return feedModel.getStyle().toIntValue();
    }

    @Override
    public void onItemClick(View view, int position) {
        Object object = view.getTag();
        if ( object != null && object instanceof LongVideoTwoColumnHolder ) {
            LongVideoTwoColumnHolder holder = (LongVideoTwoColumnHolder) object;
            if (holder.entity != null) {
                LongVideoCategoryEntity2 model = holder.entity;
                // A negative or too-large index, or a missing list, ends the click without any log
                // or navigation.
                if (position < 0 || model.mList == null || position >= model.mList.size()) {
                    return;
                }
                ChannelLongVideoEntity entity = model.mList.get(position);
                // The read log is sent before navigating. An empty schemeUrl opens the long-video
                // detail page by vid and type; otherwise the scheme is handled in the activity.
                ReadLog.get().sendReadLog(entity.videoEntity);
                if (TextUtils.isEmpty(entity.schemeUrl)) {
                    VideoDetailLauncher.launchLongVideoDetailAlt(mActivity, entity.longVideoVid, entity.longVideoType);
                } else {
                    new SchemeBuilder(entity.schemeUrl).handle(mActivity);
                }
            }
        } else if ( object != null && object instanceof LongVideoThreeColumnHolder ) {
            LongVideoThreeColumnHolder holder = (LongVideoThreeColumnHolder) object;
            if (holder.channelModel != null) {
                LongVideoCategoryEntity model = holder.channelModel;
                if (position < 0 || model.mList == null || position >= model.mList.size()) {
                    return;
                }
                ChannelLongVideoEntity entity = model.mList.get(position);
                ReadLog.get().sendReadLog(entity.videoEntity);
                if (TextUtils.isEmpty(entity.schemeUrl)) {
                    VideoDetailLauncher.launchLongVideoDetailAlt(mActivity, entity.longVideoVid, entity.longVideoType);
                } else {
                    new SchemeBuilder(entity.schemeUrl).handle(mActivity);
                }
            }
        }
    }
}
