/*
 * Binds one VideoEntity to a recommendation card: a rounded cover loaded through a Glide request
 * built once per holder, the title and a formatted duration. A card-show event is logged the first
 * time an entity is bound. The static alpha and setShadowAlpha let the list fade the shadow and
 * title of all visible cards together.
 */
package com.baidu.haokan.app.feature.commend;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class RecommendViewHolder extends BaseViewHolder {
    /**
     * Shared by all holders; holds the last value passed to setShadowAlpha and is not applied in
     * bindVideo.
     */
    public static float alpha;

    public ImageView coverImageView;
    public TextView mTitleTextView;
    public TextView durationTextView;
    public RequestBuilder<Bitmap> imageRequest;

    @Override
    public void onBind(int position, Object videoEntity) {
        bindVideo(position, (VideoEntity) videoEntity);
    }

    public RecommendViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        coverImageView = (ImageView) findView(R.id.cover_iv);
        mTitleTextView = (TextView) findView(R.id.title_tv);
        durationTextView = (TextView) findView(R.id.duration_tv);
        // Built once per holder and reused for each bind: 6dp rounded corners and a 300 ms
        // cross-fade.
        imageRequest = HaokanGlide.with(itemView.getContext())
                .asBitmap()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2pix(itemView.getContext(), 6))))
                .transition(new BitmapTransitionOptions().crossFade(300));
    }

    public void bindVideo(int position, VideoEntity entity) {
        //cover
        imageRequest.load(entity.cover_src).into(coverImageView);

        //title
        mTitleTextView.setText(entity.title);

        //duration
        try {
            // Duration is a string of seconds: "75" becomes 75000 ms before formatting, and a null
            // or non-numeric value leaves the text empty.
            int duration = Integer.parseInt(entity.duration);
            durationTextView.setText(TimeUtils.formatDurationMs(duration * 1000));
        } catch (Exception e) {
            durationTextView.setText("");
        }

        //log
        if (!entity.hasRecommendGateShowed) {
            RelateLogger.logCardShow(entity, position);
            entity.hasRecommendGateShowed = true;
        }
    }

    public static void setShadowAlpha(RecyclerView recyclerView, float alpha) {
        RecommendViewHolder.alpha = alpha;
        // Only children currently attached are updated; a null RecyclerView just stores the value.
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.findViewById(R.id.shadow_view).setAlpha(alpha);
            child.findViewById(R.id.title_tv).setAlpha(alpha);
        }
    }
}
