/*
 * Shows one recommended video card with cover, title, author name and avatar, play count, and a
 * duration or series label. bind first resets the cover to a placeholder drawable, then either
 * blanks the texts for a null placeholder entry or fills them from the entity and loads a rounded
 * cover image. A tap on the avatar or name opens the author page and logs a click, unless young
 * mode is on, in which case a toast is shown instead. A tap on the card preloads the blurred cover
 * and passes sourceType, position and the entity saved by bind to the VideoStateListener.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v4.recommend;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class RecommendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * 容器
     */
    public View rootLayout;
    public RelativeLayout tileNickLayout;
    /**
     * 封面图
     */
    public ImageView coverImage;
    /**
     * 时长
     */
    public TextView durationText;
    /**
     * 播放量/看点
     */
    public TextView showCountText;
    /**
     * 看点和时长
     */
    public RelativeLayout durationShowCountLayout;
    /**
     * 标题
     */
    public MTextView titleText;
    /**
     * 昵称
     */
    public TextView nickText;
    /**
     * 作者头像图片
     */
    public AuthorAnimHeadView authorHeadView;
    public Context context;
    public VideoStateListener listener;
    public VideoEntity videoEntity;
    /**
     * Updated only when a real entry is bound, so after a placeholder bind they keep older values;
     * onClick relies on videoEntity being null instead.
     */
    public int position, sourceType;

    public RecommendHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootLayout = itemView.findViewById(R.id.root_layout);
        tileNickLayout = (RelativeLayout) itemView.findViewById(R.id.tile_nick);
        coverImage = (ImageView) itemView.findViewById(com.sdk.R.id.image);
        durationText = (TextView) itemView.findViewById(R.id.duration_text);
        showCountText = (TextView) itemView.findViewById(R.id.show_count_text);
        durationShowCountLayout = (RelativeLayout) itemView.findViewById(R.id.duration_show_count_layout);
        titleText = (MTextView) itemView.findViewById(R.id.video_list_item_title);
        nickText = (TextView) itemView.findViewById(R.id.video_list_item_nick);
        authorHeadView = (AuthorAnimHeadView) itemView.findViewById(R.id.author_head_view);
        authorHeadView.setContext(context);
        // Lets code that holds only the root view reach this holder via getTag.
        rootLayout.setTag(this);
        setClickListeners();
    }

    /**
     * All three views go to onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        authorHeadView.setOnClickListener(this);
        nickText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    public void bind(VideoEntity videoEntity, int position, List<VideoEntity> videoList, int sourceType) {
        // Runs before the placeholder check so a recycled holder drops any pending Glide load and
        // old cover, even for null entries.
        if (coverImage != null) {
            HaokanGlide.with(context).clear(coverImage);
            coverImage.setImageResource(R.drawable.bg_rect_corner_12_0fffffff);
        }
        // Null entries come from RecommendAdapter.init(). They clear videoEntity and the texts,
        // and return here without updating position or sourceType.
        if (videoList == null || videoList.get(position) == null) {
            this.videoEntity = null;
            titleText.setText("");
            nickText.setText("");
            showCountText.setText("");
            durationText.setText("");
            return;
        }
        if (coverImage == null) {
            return;
        }
        this.videoEntity = videoEntity;
        this.position = position;
        this.sourceType = sourceType;
        HaokanGlide.with(context).clear(coverImage);
        coverImage.setImageResource(R.drawable.bg_rect_corner_12_0fffffff);
        // Text size and spacing are set again on each bind, since holders are recycled.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleText.setLineSpacing(DisplayUtils.dip2px(context, 0), 1.0f);
        VideoEntity video = videoList.get(position);
        nickText.setText(video.author);
        showCountText.setText(video.playcntText);
        authorHeadView.setAuthorInfo(videoEntity.author_icon, -100, "");
        authorHeadView.setBorderBg(R.drawable.author_image_border_1);
        authorHeadView.setInlineBorderVisible(0);
        if (video != null) {
            // Long-video types show the series text in the duration slot; other types show their
            // duration in seconds formatted by TimeUtils.
            if (VideoDetailLauncher.isLongVideoType(video.type)) {
                durationText.setText(video.series);
            } else {
                durationText.setText(TimeUtils.formatSecondsString(video.duration));
            }
            titleText.setText(video.title);
            // Both load callbacks are empty, so success or failure does nothing further here.
            ImageLoaderUtil.displaySingleRoundImageNoFade(context, video.cover_src, coverImage, 9, true, true, false, false,
                    R.drawable.bg_rect_corner_12_66808080_top, new ImageLoaderUtil.LoadListener() {
                        @Override
                        public void onLoadingFailed(GlideException failReason, String url) {

                        }

                        @Override
                        public void onLoadingComplete(Drawable loadedImage) {

                        }
                    });
        } else {
            titleText.setText("");
        }
    }

    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_list_item_nick:
            case R.id.author_head_view:
                // Young mode blocks the author page for both the nickname and the avatar.
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;
            case R.id.root_layout:
                // Taps on placeholder cards, whose videoEntity is null, do nothing.
                if (videoEntity == null || position < 0) {
                    return;
                }
                // Starts loading the blurred cover before the selection is reported, so the next
                // screen may find it ready.
                CoverPreloader.preload(context, videoEntity.gaussian_blur, "feed_preload");
                if (listener != null) {
                    // With no listener set, the tap only triggers the preload.
                    listener.onVideoSelected(sourceType, position, videoEntity);
                }
                break;
            default:
                break;
        }
    }

    private void openAuthorPage() {
        if (videoEntity == null) {
            return;
        }
        // The page is started before logging, so if launching throws no click is logged.
        UgcActivity.startUgcActivity(context, videoEntity.appid, "index");
        //KPI打点
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>(6);
        ext.add(new AbstractMap.SimpleEntry("author", videoEntity.author)); //视频作者
        ext.add(new AbstractMap.SimpleEntry("vid", videoEntity.vid)); //视频id
        ext.add(new AbstractMap.SimpleEntry("videotype", videoEntity.type)); //视频类型
        // relate 1 matches the value sent in the adapter's exposure log for these cards.
        ext.add(new AbstractMap.SimpleEntry("relate", "1"));//区分 相关推荐刷
        KPILog.sendClickLog("author", "", "index", "recommend", ext);
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }


}
