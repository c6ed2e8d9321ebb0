/*
 * Fills the three view fields of a VideoCoverLayoutView by looking up their ids under the given
 * root through the supplied Finder. A cast fails at runtime if an id maps to a different view
 * type.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

import android.widget.ImageView;

import com.baidu.haokan.app.view.SmallWindowView;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class VideoCoverLayoutView$$Injector implements Injector<VideoCoverLayoutView> {
    @Override
    public void inject(VideoCoverLayoutView t, Object root, Finder finder) {
        t.coverView = (ImageView)finder.findView(root, R.id.video_thumb);
        t.startButton = (ImageView)finder.findView(root, R.id.start_button);
        t.smallWindowHint = (SmallWindowView)finder.findView(root, R.id.small_window_hint);
    }
}
