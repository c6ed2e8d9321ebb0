/*
 * Binds one video into a list row: the title text and a cover image with rounded corners loaded
 * through Glide. The views are looked up once in the constructor and filled on each bind.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class VideoEntityViewHolder extends BaseViewHolder {

    public Context mContext;

    public ImageView coverImage;
    public TextView mTitle;
    public ImageView playIcon;

    /**
     * The context given here is kept and used for every image load.
     */
    public VideoEntityViewHolder(Context context, View parent) {
        super(parent);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        coverImage = (ImageView) findView(R.id.iv_cover);
        mTitle = (TextView) findView(R.id.tv_title);
        playIcon = (ImageView) findView(R.id.iv_play_icon);
    }

    @Override
    public void onBind(int position, Object object) {
        bindVideo(position, (VideoEntity) object);
    }

    /**
     * The same drawable is used as both placeholder and error image, so a missing or failed cover
     * looks the same as one still loading.
     */
    public void bindVideo(int position, VideoEntity data) {
        mTitle.setText(data.title);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 3))
                .placeholder(R.drawable.bg_face_recognize_video).error(R.drawable.bg_face_recognize_video);
        // The image is loaded from the entity's video_src field as a bitmap, so the rounded-corner
        // transform can apply to it, and then drawn into the cover view.
        HaokanGlide.with(mContext).asBitmap().apply(requestOptions).load(data.video_src).into(coverImage);
    }

}
