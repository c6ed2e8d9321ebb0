/*
 * A cover frame for a video. It inflates its layout, lets injection fill the cover, start button
 * and small-window hint fields, then loads the cover image and reports play taps. Taps on the
 * cover or the start button reach the ControlCallback only after setClickListener has wired them
 * and setControllerListener has supplied a callback. updateSmallWindow swaps the start button for
 * the small-window hint when the small-window player holds the same video.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeChecks;
import com.baidu.haokan.app.view.SmallWindowView;
import com.baidu.haokan.framework.inject.ViewInjectManager;
import com.baidu.haokan.utils.DataValidUtil;
import com.baidu.haokan.utils.HaokanGlide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class VideoCoverLayoutView extends FrameLayout implements View.OnClickListener {

    public ImageView coverView;
    public ImageView startButton;
    public SmallWindowView smallWindowHint;
    public HkBaseVideoView.ControlCallback controllerListener;
    public String mVid;

    /**
     * Each cover load center-crops and uses the decode format that HaokanGlide reports.
     */
    public RequestOptions centerCropRequestOptions = new RequestOptions()
                                                            .centerCrop()
                                                            .format(HaokanGlide.getDecodeFormat());

    public VideoCoverLayoutView(Context context) {
        this(context, null);
    }

    public VideoCoverLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_cover_layout, this);
        // Injection must follow inflation so the ids already exist under this view.
        ViewInjectManager.inject(this);
    }

    public void setClickListener() {
        // If injection left either view null, no listeners are set at all.
        if (DataValidUtil.isContainsNull(coverView, startButton)) {
            return;
        }
        coverView.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_button:
            case R.id.video_thumb:
                onPlayClick();
                break;
        }
    }

    private void onPlayClick() {
        if (controllerListener != null) {
            controllerListener.onFullscreenStart();
        }
    }

    /**
     * 封面图校验
     */
    public void loadCover(VideoEntity videoEntity) {
        // A missing entity or cover source clears the image but keeps mVid. A later load with that
        // same id is therefore still skipped and leaves the image empty.
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.cover_src)) {
            coverView.setImageDrawable(null);
            return;
        }
        // mVid holds the last loaded id, so repeated calls for the same vid do not start a new
        // image request.
        if (mVid != null && mVid.equals(videoEntity.vid)) {
            return;
        }
        mVid = videoEntity.vid;
        HaokanGlide.with(getContext()).asBitmap().load(videoEntity.cover_src)
                .apply(centerCropRequestOptions)
                .into(coverView);
    }

    public void updateSmallWindow(VideoEntity videoEntity) {
        // The hint shows only when the small window is up, has a video view and holds the same
        // video; otherwise the start button comes back.
        if (HkVideoView.isSmallWindowShowing() && SmallWindowManager.getHkVideoView() != null
                && VideoTypeChecks.isSameVideo(videoEntity, SmallWindowManager.getHkVideoView().getVideoEntity())) {
            // Visibility is flipped only on a change, so repeated calls with the same state touch
            // neither view.
            if (smallWindowHint.getVisibility() != VISIBLE) {
                smallWindowHint.setVisibility(VISIBLE);
                startButton.setVisibility(GONE);
            }
        } else {
            if (smallWindowHint.getVisibility() == VISIBLE) {
                smallWindowHint.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setControllerListener(HkBaseVideoView.ControlCallback controllerListener) {
        this.controllerListener = controllerListener;
    }
}
