/*
 * Shows the introduction panel for a long video. The heading is a fixed string resource, the
 * subtitle joins play count text with type description, and the panel also shows the channel name
 * and description. Skin colors and the close icon are applied when the layout is initialized. The
 * close button posts a TabParamBuilder of type 15006 on the default EventBus. Content arrives only
 * through bindEntity, since onApplyData does nothing.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频简介
 */
public class VideoIntroductionView extends MRelativeLayout<Void> {
    public TextView topTitle;
    public TextView subTitle;
    public TextView channelNameView;
    public ImageView closeImage;
    public TextView descView;

    public VideoIntroductionView(Context context) {
        super(context);
        // Making the panel clickable means it consumes taps itself instead of letting them reach
        // views beneath it.
        this.setClickable(true);
    }

    public VideoIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        // applySkin dereferences the view fields, so they must already be assigned when
        // super.initializeLayout returns.
        applySkin();
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, this, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, topTitle, R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, closeImage, R.drawable.image_32);
        SkinViewUtils.setTextColor2(mContext, channelNameView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, subTitle, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, descView, R.color.color_tx4);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.long_video_introduction_view;
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new TabParamBuilder().setType(15006));
            }
        });
    }

    @Override
    public void onApplyData() {

    }

    /**
     * A null entity or a missing longVideoExt leaves the previous text in place. The two subtitle
     * parts are joined with no separator between them.
     */
    public void bindEntity(VideoEntity entity) {
        if (entity != null && entity.longVideoExt != null) {
            topTitle.setText(getResources().getString(R.string.introduction));
            String subTitleStr = entity.longVideoExt.channelPlaycntText + entity.longVideoExt.typeDesc;
            subTitle.setText(subTitleStr);
            channelNameView.setText(entity.longVideoExt.channelName);
            descView.setText(entity.longVideoExt.desc);
        }
    }
}
