/*
 * RecyclerView holder that fills a recommended-video card: cover image, title, author, play count,
 * and duration or series label. bindData resets the cover on every call, skips the rest for empty
 * or default-mode items, and otherwise fills the texts. It then installs a click handler and
 * starts a cover load whose style depends on the parent card. The static accessors let that click
 * handler read the holder's context and listener at click time.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;
import com.baidu.haokan.newhaokan.view.index.holder.RecommendRoot;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.List;

public class IndexShortRecommendViewHolderNewV4Plus extends RecyclerView.ViewHolder {
    // Titan hot-patch hook; a non-null result from it replaces the original method body.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TextView authorText;
    /**
     * This is set by setClickListener before each bind, and it is read again on every click, so it
     * can be null until the adapter sets it.
     */
    public VideoStateListener clickListener;
    public Context context;
    public TextView durationText;
    public ImageView coverImage;
    public RecommendRoot rootLayout;
    public TextView playCountText;
    public MTextView titleText;
    public VideoEntity videoEntity;
    /**
     * This decides the cover style in bindData, and it can be null.
     */
    public IndexShortVideoViewHolderV4Plus parentHolder;

    public static Context contextOf(IndexShortRecommendViewHolderNewV4Plus holder) {
        return holder.context;
    }

    public static VideoStateListener clickListenerOf(IndexShortRecommendViewHolderNewV4Plus holder) {
        return holder.clickListener;
    }

    /**
     * The cover is reset before any early return, so a recycled card never keeps the previous
     * item's image.
     */
    public void bindData(final VideoEntity oldentity, final int position,
                         final List<VideoEntity> list, final int sourceType, final IndexShortVideoViewHolderV4Plus parentHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048576, this,
                new Object[]{oldentity, position, list, sourceType, parentHolder}) != null) {
            return;
        }
        if (coverImage != null) {
            HaokanGlide.with(context).clear(coverImage);
            coverImage.setImageResource(R.drawable.bg_rect_corner_12_0fffffff);
        }
        // For a null list, a null item, or an item whose short_recomend_type equals
        // IndexImmersiveMode.sizeModeDefault, bindData stops after the reset, and the texts keep
        // their earlier values.
        if (list == null || list.get(position) == null || list.get(position).short_recomend_type == IndexImmersiveMode.sizeModeDefault) {
            return;
        }
        if (coverImage == null) {
            return;
        }
        videoEntity = oldentity;
        this.parentHolder = parentHolder;
        // The clear and placeholder are repeated here before the new load starts.
        HaokanGlide.with(context).clear(coverImage);
        coverImage.setImageResource(R.drawable.bg_rect_corner_12_0fffffff);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the title is 14dp. The line spacing adds 0dp
        // with a multiplier of 1.
        titleText.setTextSize(1, 14);
        titleText.setLineSpacing((float) (DisplayUtils.dip2px(context, 0)), 1);
        VideoEntity entity = list.get(position);
        authorText.setText(entity.author);
        playCountText.setText(entity.playcntText);
        if (entity != null) {
            // Long videos show their series text in the duration slot. Other videos show their
            // duration, given in seconds and formatted by TimeUtils.
            if (VideoDetailLauncher.isLongVideoType(entity.type)) {
                durationText.setText(entity.series);
            } else {
                durationText.setText(TimeUtils.formatSecondsString(entity.duration));
            }
            titleText.setText(entity.title);
            // A new handler is created on every bind, and it replaces the previous one on the root
            // layout.
            rootLayout.setOnClickListener(new IndexShortRecommendViewHolderNewV4Plus$1(this, entity, position, list, sourceType));
            // Extension recommendations get the fallback ratio and a 12-radius rounded cover. All
            // other cards get the default ratio and the new-style loader.
            if (parentHolder != null && parentHolder.videoEntity.vEntity.extension_recomend) {
                rootLayout.setRatio(RecommendRoot.fallbackRatio);
                ImageLoaderUtil.displaySingleRoundImageNoFade(context, entity.short_cover_for_relate, coverImage,
                        12, true, true, false, false, R.drawable.bg_rect_corner_12_66808080_top,
                        new IndexShortRecommendViewHolderNewV4Plus$2(this));
            } else {
                rootLayout.setRatio(RecommendRoot.defaultRatio);
                ImageLoaderUtil.displayRecommendNewstyleImage(context, entity.short_cover_for_relate,
                        coverImage, 5, true, true, true, true,
                        R.drawable.bg_rect_corner_12_66808080, AdFadeUtils.barWidth, AdFadeUtils.titleWidth,
                        new IndexShortRecommendViewHolderNewV4Plus$3(this));
            }
        } else {
            titleText.setText("");
        }
    }

    /**
     * With no interceptor, or a null result from it, the listener is stored and is used from the
     * next click on.
     */
    public void setClickListener(VideoStateListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, listener) == null) {
            clickListener = listener;
        }
    }

    protected IndexShortRecommendViewHolderNewV4Plus() {
        super(null);
    }
}
