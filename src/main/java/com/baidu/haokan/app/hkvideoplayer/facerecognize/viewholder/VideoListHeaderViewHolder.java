/*
 * Binds a person header above a video list: name, round avatar and a foldable description. It also
 * accepts a null person, in which case it clears all three views and hides the avatar and the
 * description.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.FoldTextView;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class VideoListHeaderViewHolder extends BaseViewHolder {

    public Context mContext;

    public ImageView avatarImage;
    public TextView nameText;
    public FoldTextView descText;

    /**
     * The views are looked up once here, and each bind then only changes their content and
     * visibility.
     */
    public VideoListHeaderViewHolder(Context context, View parent) {
        super(parent);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        avatarImage = (ImageView) findView(R.id.iv_header);
        nameText = (TextView) findView(R.id.tv_name);
        descText = (FoldTextView) findView(R.id.tv_desc);
    }

    @Override
    public void onBind(int position, Object object) {
        bindHeader(position, (FaceInfo) object);
    }

    public void bindHeader(int position, FaceInfo person) {
        // For null, the name view stays visible but empty, while the avatar's drawable is removed
        // and both the avatar and the description are hidden.
        if (null == person) {
            nameText.setText("");
            descText.setText("");
            descText.setVisibility(View.GONE);
            avatarImage.setImageDrawable(null);
            avatarImage.setVisibility(View.GONE);
            return;
        }
        // The avatar and the description are made visible again here, because an earlier null bind
        // may have hidden them.
        avatarImage.setVisibility(View.VISIBLE);
        descText.setVisibility(View.VISIBLE);
        nameText.setText(person.name);
        descText.setText(person.bkDesc);
        ImageLoaderUtil.displayCircleImage(mContext, person.bkIcon, avatarImage);
    }

}
