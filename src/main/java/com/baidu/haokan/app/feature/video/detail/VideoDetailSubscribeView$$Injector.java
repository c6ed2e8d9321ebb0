/*
 * Fills the subscribe view's child-view fields: inject asks the finder for each view id in the
 * given object and stores the result, cast to the field's declared type, in the matching public
 * field of the host.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

public class VideoDetailSubscribeView$$Injector implements Injector<VideoDetailSubscribeView> {

    @Override
    public void inject(VideoDetailSubscribeView host, Object object, Finder finder) {
        host.authorHeadView = (AuthorAnimHeadView) finder.findView(object, R.id.subscribe_user_icon);
        host.authorNameView = (TextView) finder.findView(object, R.id.subscribe_user_name);
        host.authorInfoView = (TextView) finder.findView(object, R.id.author_info);
        host.fansInfoView = (TextView) finder.findView(object, R.id.fans_info);
        // No cast is needed because nextButtonView is declared as a plain View. Every other lookup
        // is cast, so a view of another type at one of those ids fails with a ClassCastException.
        host.nextButtonView = finder.findView(object, R.id.next_btn);
        host.subscribeInfoLayout = (RelativeLayout) finder.findView(object, R.id.subscribe_info_layout);
        host.subscribeButton = (SubscribeButton) finder.findView(object, R.id.subscribe_button);
    }

}
