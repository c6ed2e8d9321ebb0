/*
 * Binds a live-room record into a feed card that shows either a live-now layout or a scheduled
 * layout. onBind casts the data and hands it to bindLiveItem. bindLiveItem sets the views by
 * liveStatus, logs live rooms, loads the rounded cover with Glide and attaches a click listener
 * built on this holder. notifyItemClick forwards clicks to the base clickListener.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.model.LiveRoomInfo;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.Locale;

public class UgcLiveMixHolder extends BaseViewHolder {
    public RelativeLayout innerContainer;
    public View liveView;
    public View orderView;
    public MyImageView videoThumb;
    public MyImageView watchIcon;
    public TextView watchNum;
    public VideoTitleView titleView;

    /**
     * Looks up every child view once; the layout must contain all of these ids, and each cast
     * assumes the matching widget type.
     */
    public UgcLiveMixHolder(Context context, View itemView) {
        super(context, itemView);
        videoThumb = (MyImageView) itemView
                .findViewById(R.id.live_order_video_thumb);
        titleView = (VideoTitleView) itemView.findViewById(R.id.live_order_title);
        orderView = itemView.findViewById(R.id.ugc_live_order);
        innerContainer = (RelativeLayout) itemView
                .findViewById(R.id.live_order_inner_container);
        watchIcon = (MyImageView) itemView.findViewById(R.id.live_watch_icon);
        watchNum = (TextView) itemView.findViewById(R.id.live_watch_num);
        liveView = itemView.findViewById(R.id.feed_live_view);
    }

    @Override
    public void onBind(Object data_, int position) {
        // data_ must be a LiveRoomInfo, or the cast throws ClassCastException.
        bindLiveItem((LiveRoomInfo) data_, position);
    }

    public void bindLiveItem(LiveRoomInfo data, int position) {
        // The base onBind is called with super, since calling onBind here would recurse back into
        // this method.
        super.onBind(data, position);
        // 1: live now, 0: scheduled
        if (data.liveStatus == 1) {
            titleView.setTitleWithAnimLabel(liveView, data.title);
            liveView.setVisibility(View.VISIBLE);
            orderView.setVisibility(View.GONE);
            // liveCategory is shown as the viewer count, e.g. 1234 becomes "1234人观看"; when it is
            // negative the icon and count keep the visibility they already had.
            if (data.liveCategory >= 0) {
                watchIcon.setVisibility(View.VISIBLE);
                watchNum.setVisibility(View.VISIBLE);
                watchNum.setText(String.format(Locale.getDefault(), "%d人观看", data.liveCategory));
            }

            // A show event is logged on each bind of a live-now item, always with index 0 and the
            // room name as author.
            StatisticsEntity entity = new StatisticsEntity();
            entity.videoType = "live";
            entity.tab = "authordetail";
            entity.tag = "recommend";
            entity.type = "video";
            entity.author = data.name;
            entity.index = 0;

            KPILog.sendShowLog(entity);
        } else if (data.liveStatus == 0) {
            titleView.setTitleWithAnimLabel(orderView, data.title);
            orderView.setVisibility(View.VISIBLE);
            liveView.setVisibility(View.GONE);
            watchIcon.setVisibility(View.INVISIBLE);
            watchNum.setVisibility(View.INVISIBLE);
        }
        titleView.setBackground(null);

        // Any Throwable from building or starting the cover load is swallowed, so the click
        // listener below is still attached.
        try {
            RoundCornerTransform transform = new RoundCornerTransform(mContext, 8);
            transform.setCornerFlags(true, true, true, true); //圆角
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(transform);
            // Caches all sources on disk, then cross-fades over 300 ms into videoThumb.
            HaokanGlide.with(mContext)
                    .load(data.cover)
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .listener(new LiveCoverListener(this))
                    .into(videoThumb);
        } catch (Throwable e) {
        }

        // A new listener is created on every bind, replacing the previous one on the recycled
        // container.
        innerContainer.setOnClickListener(new UgcLiveMixHolderClickListener(this));
    }

    /**
     * Does nothing when no clickListener is set; otherwise passes this holder, not the clicked
     * view.
     */
    void notifyItemClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(this);
        }
    }
}
