/*
 * Fills the five view fields of a VideoIntroductionView by looking up their resource IDs in source
 * through the given Finder. The casts assume each ID resolves to an ImageView or TextView as
 * declared.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class VideoIntroductionView$$Injector implements Injector<VideoIntroductionView> {

    @Override
    public void inject(VideoIntroductionView target, Object source, Finder finder) {
        target.closeImage = (ImageView) finder.findView(source, R.id.close_image);
        target.topTitle = (TextView) finder.findView(source, R.id.top_title);
        target.subTitle = (TextView) finder.findView(source, R.id.sub_title);
        target.channelNameView = (TextView) finder.findView(source, R.id.tv_channel_name);
        target.descView = (TextView) finder.findView(source, R.id.tv_desc);
    }
}
