/*
 * Shows one recommended video's rounded cover in a RecyclerView row and passes taps on to
 * listeners set from outside. bind takes the VideoEntity from a VideoDBEntity feed item, loads its
 * cover, and wires the row click to the stored OnClickListener and the next-play mask click to
 * NextPlayListener. Both listeners are read at click time, so they may be set before or after
 * bind. The next-play mask starts hidden and is hidden again on every bind and on its own click.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

public class IndexMiniRecommendViewHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public ImageView coverImage;
    public View coverStroke;
    public OnClickListener mOnClickListener;
    public VideoEntity mVideoEntity;
    public View nextPlayMask;
    public NextPlayListener nextPlayListener;

    public interface NextPlayListener {
        void onNextPlayClicked();
    }

    public IndexMiniRecommendViewHolder(View mRootView) {
        super(mRootView);
        // Stores the holder on the root view so code holding only the view can get it back with
        // getTag.
        mRootView.setTag(this);
        mContext = mRootView.getContext();
        coverImage = mRootView.findViewById(R.id.cover_iv);
        coverStroke = mRootView.findViewById(R.id.cover_stroke);
        nextPlayMask = mRootView.findViewById(R.id.next_play_mask);
        nextPlayMask.setVisibility(View.GONE);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void bind(FeedEntity mRO) {
        // Reset first so a recycled row never shows the outline from its previous item; it returns
        // only when the new cover finishes loading.
        coverStroke.setVisibility(View.GONE);
        if (mRO == null) {
            return;
        }
        // Cleared so getVideoEntity returns null for non-video items instead of the previous
        // item's entity.
        mVideoEntity = null;
        if (mRO instanceof VideoDBEntity) {
            mVideoEntity = ((VideoDBEntity) mRO).vEntity;
        }

        if (mVideoEntity == null) {
            return;
        }
        // The corner radius is 5dp in pixels, for example 15px at a density of 3.
        ImageLoaderUtil.displayMvRecommendRoundImage(mContext, mVideoEntity.cover_src, coverImage, DensityUtils.dip2px(mContext, 5.0f), new ImageLoaderUtil.LoadListener() {
            @Override
            public void onLoadingComplete(Drawable loadedImage) {
                coverStroke.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(GlideException failReason, String url) {

            }
        });

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(itemView);
                }
            }
        });

        nextPlayMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask is hidden before the listener runs, so the listener sees it already
                // gone.
                setNextPlayMaskVisibility(View.GONE, false);
                if (nextPlayListener != null) {
                    nextPlayListener.onNextPlayClicked();
                }
            }
        });
        // Hidden on every bind so a recycled row does not keep a mask that was shown for another
        // item.
        nextPlayMask.setVisibility(View.GONE);
    }

    public VideoEntity getVideoEntity() {
        return mVideoEntity;
    }

    public void setNextPlayMaskVisibility(int visibility, boolean fade) {
        // Animate only when the mask becomes visible from a hidden state
        if (visibility == View.VISIBLE && !fade && nextPlayMask.getVisibility() != View.VISIBLE) {
            AdFadeUtils.fadeView(nextPlayMask, View.VISIBLE);
        } else {
            nextPlayMask.setVisibility(visibility);
        }
    }

    public void setNextPlayListener(NextPlayListener nextPlayListener) {
        this.nextPlayListener = nextPlayListener;
    }
}
