/*
 * Binds the item view's two child views by looking each up by id in the given source through the
 * finder and casting it to the text or image field type.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.sdk.R;

public class VideoDetailBottomItemView$$Injector implements Injector<VideoDetailBottomItemView>{
    @Override
	public void inject(VideoDetailBottomItemView target, Object source, Finder finder) {

        target.mTextView = (TextView)finder.findView(source, R.id.text);
        target.imageView = (ImageView) finder.findView(source, R.id.image);

	}
}
