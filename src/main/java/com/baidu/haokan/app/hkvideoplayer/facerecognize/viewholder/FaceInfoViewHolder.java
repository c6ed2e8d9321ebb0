/*
 * Binds one recognized person, name and round avatar, into a list row. It sizes the avatar and
 * text by the full-screen flag, and colours the row red with a marked background when the person
 * is checked. The flag comes from the constructor and can be changed later through setFullScreen.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * 人像列表项
 */

public class FaceInfoViewHolder extends BaseViewHolder {

    public Context mContext;

    public ImageView avatarImage;
    public TextView nameText;
    public boolean isFullScreen;

    /**
     * The flag is stored after the views are looked up. Nothing reads it until the row is bound.
     */
    public FaceInfoViewHolder(Context context, View parent, boolean isFullScreen) {
        super(parent);
        initViews(context);
        this.isFullScreen = isFullScreen;
    }

    /**
     * Only affects the next bind; rows that are already drawn keep their sizes until they are
     * bound again.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    private void initViews(Context context) {
        mContext = context;
        avatarImage = (ImageView) findView(R.id.iv_header);
        nameText = (TextView) findView(R.id.tv_name);
    }

    @Override
    public void onBind(int position, Object object) {
        bindPerson(position, (FaceInfo) object);
    }

    public void bindPerson(int position, FaceInfo person) {
        nameText.setText(person.name);
        // Each branch sets the width, height and text size, so a row bound again in the other mode
        // keeps no earlier values. The avatar is 30 dp with 12.5 sp text in full screen, and 25 dp
        // with 10 sp text otherwise.
        if (isFullScreen) {
            avatarImage.getLayoutParams().width = DisplayUtils.dip2px(mContext, 30);
            avatarImage.getLayoutParams().height = DisplayUtils.dip2px(mContext, 30);
            nameText.setTextSize(12.5f);
        } else {
            avatarImage.getLayoutParams().width = DisplayUtils.dip2px(mContext, 25);
            avatarImage.getLayoutParams().height = DisplayUtils.dip2px(mContext, 25);
            nameText.setTextSize(10);
        }
        // Both states set the colour and the background, so a row bound again after its checked
        // state changes always shows the right look.
        if (person.checked) {
            nameText.setTextColor(Color.RED);
            avatarImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_face_recognize_image_marked));
        } else {
            nameText.setTextColor(Color.WHITE);
            avatarImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_face_recognize_image_unmark));
        }
        ImageLoaderUtil.displayCircleImage(mContext, person.bkIcon, avatarImage);
    }


}
