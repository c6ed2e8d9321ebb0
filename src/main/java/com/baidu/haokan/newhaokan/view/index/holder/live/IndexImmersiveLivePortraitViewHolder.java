/*
 * Binds a portrait live-room feed item. It follows the landscape holder's flow with these
 * differences: the live view ignores player messages and hides its animation, and no blur
 * background is loaded. The first non-zero cover measurement in the process sets a shared
 * height-to-width ratio. A click on the cover closes an active small window and then runs the live
 * view's live click.
 */
package com.baidu.haokan.newhaokan.view.index.holder.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.newhaokan.view.index.holder.live.click.LiveClickHelper;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

public class IndexImmersiveLivePortraitViewHolder extends BaseImmersiveLiveHolder {

    public ViewGroup mContainerView;
    public FeedImmersiveLiveView liveView;


    public IndexImmersiveLivePortraitViewHolder(Context context, View view) {
        super(context, view);
        mRoot = view;

        coverImage = (ImageView) mRoot.findViewById(R.id.video_thumb);
        mContainerView = (ViewGroup) mRoot.findViewById(R.id.container_view);

        mContainerView = (ViewGroup) view.findViewById(R.id.container_view);

        liveView = new FeedImmersiveLiveView(context);
        liveView.setClickListener();
        // This holder's live view is told not to take player messages, which the landscape holder
        // leaves unchanged.
        liveView.setNeedReceivePlayerMsg(false);
        mContainerView.addView(liveView);
        view.setTag(this);
    }

    @Override
    public void onBind(final Object data, int position) {
        super.onBind(data, position);
        if (videoEntity == null || videoEntity.vEntity == null)
            return;
        if (liveView != null) {
            liveView.setData(videoEntity);
            liveView.setAnimationVisibility(View.INVISIBLE);
        }

        coverImage.post(new Runnable() {
            @Override
            public void run() {
                videoEntity.vEntity.coverWidth = coverImage.getMeasuredWidth();
                videoEntity.vEntity.coverHight = coverImage.getMeasuredHeight();

                // The static ratio is written only while it is still unset (zero or below), so the
                // first measured cover decides it. For example, a 360 by 640 cover gives 640 / 360
                // ≈ 1.78. Zero sizes are skipped so the division never runs on an unmeasured view.
                if (ViewUtils.sPortraitLiveHWRate <= 0
                        && videoEntity.vEntity.coverHight > 0 && videoEntity.vEntity.coverWidth > 0) {
                    ViewUtils.sPortraitLiveHWRate = videoEntity.vEntity.coverHight * 1.0f / videoEntity.vEntity.coverWidth;
                }
            }
        });
        coverImage.setVisibility(View.VISIBLE);
        //点击封面图，关闭小窗并按直播点击处理
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has no effect unless the context is HomeActivity and a small window is
                // active. If the window is not active, the live click is not triggered either.
                if (mContext != null && mContext instanceof HomeActivity) {
                    HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
                    if(videoView != null &&  SmallWindowHelper.isVideoViewActive()) {
                        videoView.closeSmallWindow(false);
                        if (liveView != null) {
                            liveView.onClickLive();
                        }
                    }
                }
            }
        });

        loadCoverImage();

        LiveClickHelper.onRoomResult(videoEntity.vEntity.itemPosition, videoEntity.vEntity.liveRoomId);
    }


    private void loadCoverImage() {
        ImageLoaderUtil.displayFeedMiniVideoBgImage(mContext, videoEntity.vEntity.cover_src, coverImage, videoEntity, this, mPos);
    }
}
