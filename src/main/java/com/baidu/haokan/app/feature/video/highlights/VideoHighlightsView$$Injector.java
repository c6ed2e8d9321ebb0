/*
 * Binds the five child views of the highlights layout to VideoHighlightsView's public fields by
 * resource id, looking each one up through the given Finder on the source. Until inject runs these
 * fields are null, yet the view's listener binding, theme and error methods dereference them.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class VideoHighlightsView$$Injector implements Injector<VideoHighlightsView> {

    @Override
    public void inject(VideoHighlightsView target, Object source, Finder finder) {
        target.closeImage = (ImageView) finder.findView(source, R.id.highlights_close_image);
        target.titleView = (TextView) finder.findView(source, R.id.highlights_title);
        target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.highlights_recyclerView);
        target.mErrorView = (LinearLayout) finder.findView(source, R.id.highlights_error_layout);
        target.reloadButton = (Button) finder.findView(source, R.id.highlights_errorview_clickreload);
    }
}
