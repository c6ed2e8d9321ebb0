/*
 * RecyclerView holder for one recommendation cell. The constructor looks up its views once. bind
 * fills cover, duration and title from the list entry at the given position, attaches a click
 * listener, and then uses refreshMask to decide whether the next-play mask resumes playback or is
 * hidden. The Callback2 set through setCallback ties the mask to playback: refreshMask reads its
 * position and calls resumePlay, and a mask tap calls onCancel. The static accessors give the
 * separate listener classes access to context, item listener and callback.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5.white;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.List;

public class IndexShortRecommendViewHolderV4PlusWhite extends RecyclerView.ViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Optional. When null, refreshMask always hides the mask, and a mask tap only hides it.
     */
    public Callback2 callback;
    public ImageView coverImage;
    public TextView durationText;
    public Context context;
    /**
     * Entry bound last. The next bind compares its vid to detect a rebind of the same video, and
     * the cell click listener reads it for the cover preload.
     */
    public VideoEntity mVideoEntity;
    public View maskView;
    public TextView cancelText;
    public TextView tipText;
    public MTextView titleText;
    public ConstraintLayout topLayout;
    public VideoStateListener videoListItemListener;

    // Accessors used by the click listener classes.
    public static Context getContext(IndexShortRecommendViewHolderV4PlusWhite holder) {
        return holder.context;
    }

    public static VideoStateListener getItemListener(IndexShortRecommendViewHolderV4PlusWhite holder) {
        return holder.videoListItemListener;
    }

    public static Callback2 getCallback(IndexShortRecommendViewHolderV4PlusWhite holder) {
        return holder.callback;
    }

    public IndexShortRecommendViewHolderV4PlusWhite(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.topLayout = (ConstraintLayout) itemView.findViewById(R.id.root_layout);
        // The root view carries this holder as its tag.
        this.topLayout.setTag(this);
        this.coverImage = (ImageView) itemView.findViewById(com.sdk.R.id.image);
        this.durationText = (TextView) itemView.findViewById(R.id.duration_text);
        this.titleText = (MTextView) itemView.findViewById(R.id.video_list_item_title);
        this.maskView = itemView.findViewById(R.id.next_play_mask);
        this.cancelText = (TextView) itemView.findViewById(R.id.tv_cancel);
        this.tipText = (TextView) itemView.findViewById(R.id.tv_tip);
    }

    public void bind(VideoEntity item, int position, List<VideoEntity> data, int posGroup) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[]{item, Integer.valueOf(position), data, Integer.valueOf(posGroup)}) == null) {
            // Entries whose short_recomend_type equals sizeModeDefault are left as they are; only
            // other types, or a null entry, get bound. A null list also passes this test but is
            // stopped by the check just below.
            if (data == null || data.get(position) == null || data.get(position).short_recomend_type != IndexImmersiveMode.sizeModeDefault) {
                if (data == null) {
                    return;
                }
                // The previous image request is cleared and the placeholder set before a new load,
                // so a reused holder does not keep showing the former cover.
                HaokanGlide.with(this.context).clear(this.coverImage);
                this.coverImage.setImageResource(R.drawable.bg_rect_corner_12_e8e8e8);
                // Unit 1 is dip, so the title is 14dp with 2dp of extra line spacing converted to
                // pixels.
                this.titleText.setTextSize(1, 14.0f);
                this.titleText.setLineSpacing(DisplayUtils.dip2px(this.context, 2.0f), 1.0f);
                // Must run before mVideoEntity is replaced on the next line. A previous vid "x"
                // and a new vid "x" give true; a null on either side gives false.
                boolean isSameItem = this.mVideoEntity != null && data.get(position) != null && TextUtils.equals(this.mVideoEntity.vid, data.get(position).vid);
                this.mVideoEntity = data.get(position);
                if (this.mVideoEntity != null) {
                    // Loads short_cover_for_relate without fade, using the placeholder drawable.
                    // The listener ignores both success and failure.
                    ImageLoaderUtil.displaySingleRoundImageNoFade(this.context, this.mVideoEntity.short_cover_for_relate, this.coverImage, 8, true, true, true, true, R.drawable.bg_rect_corner_12_e8e8e8, new ImageLoaderUtil.LoadListener() {
                        @Override
                        public void onLoadingFailed(GlideException failReason, String url) {
                        }

                        @Override
                        public void onLoadingComplete(Drawable loadedImage) {
                        }
                    });
                    // Long-video types show the series text in the duration slot. Other types show
                    // duration seconds formatted by TimeUtils.
                    if (VideoDetailLauncher.isLongVideoType(this.mVideoEntity.type)) {
                        this.durationText.setText(this.mVideoEntity.series);
                    } else {
                        this.durationText.setText(TimeUtils.formatSecondsString(this.mVideoEntity.duration));
                    }
                    this.titleText.setText(this.mVideoEntity.title);
                    // A fresh listener is made on every bind so it captures this bind's position,
                    // list and group.
                    this.topLayout.setOnClickListener(new IndexShortRecommendViewHolderV4PlusWhite$2(this, position, data, posGroup));
                } else {
                    // A null entry only clears the title; the cover keeps the placeholder set
                    // above.
                    this.titleText.setText("");
                }
                // Also runs for a null entry, where isSameItem is false, so the mask ends up
                // hidden.
                refreshMask(position, isSameItem);
                this.tipText.setText(IndexImmersiveMode.newContinuousPlayTips);
                this.maskView.setOnClickListener(new IndexShortRecommendViewHolderV4PlusWhite$3(this));
            }
        }
    }

    public void setItemListener(VideoStateListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, listener) == null) {
            this.videoListItemListener = listener;
        }
    }

    /**
     * Playback resumes only when new continuous play is on, inserting is not, a callback exists, the
     * callback's position matches and the item is unchanged. Every other case hides the mask at
     * once.
     */
    private void refreshMask(int position, boolean isSameItem) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65537, this, new Object[]{Integer.valueOf(position), Boolean.valueOf(isSameItem)}) == null) {
            if (IndexImmersiveMode.newContinuousPlay && !IndexImmersiveMode.newContinuousInsert && this.callback != null) {
                // For example, a callback at position 3 with the same vid rebound at 3 resumes and
                // leaves the mask as it is; binding position 4, or a different vid at 3, hides it.
                if (this.callback.getPosition() == position && isSameItem) {
                    this.callback.resumePlay();
                    return;
                } else {
                    setMaskVisible(false, false);
                    return;
                }
            }
            setMaskVisible(false, false);
        }
    }

    public void setMaskVisible(boolean visible, boolean immediate) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{Boolean.valueOf(visible), Boolean.valueOf(immediate)}) == null) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            int visibility = visible ? 0 : 8;
            // Hiding, an immediate request, or a mask that is already visible all set the
            // visibility directly. Only showing a mask that is not yet visible, without immediate,
            // goes through AdFadeUtils.fadeView.
            if (!visible || immediate || this.maskView.getVisibility() == View.VISIBLE) {
                this.maskView.setVisibility(visibility);
            } else {
                AdFadeUtils.fadeView(this.maskView, 0);
            }
        }
    }

    public void setCallback(Callback2 callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, callback) == null) {
            this.callback = callback;
        }
    }

    /**
     * Implemented by whatever drives playback. refreshMask compares getPosition with the bound
     * position before calling resumePlay, and a tap on the mask calls onCancel.
     */
    public interface Callback2 {
        void onCancel();

        void resumePlay();

        int getPosition();
    }
}
