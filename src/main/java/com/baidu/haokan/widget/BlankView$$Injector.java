/*
 * Fills a BlankView's public view fields by looking each one up by layout id through the finder in
 * the given source and casting it to the field's widget type. A view of another type under one of
 * these ids fails its cast with ClassCastException.
 */
package com.baidu.haokan.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class BlankView$$Injector implements Injector<BlankView> {
    @Override
    public void inject(final BlankView target, Object source, Finder finder) {
        // Reused to hold each lookup before its cast.
        View view;

        target.mRoot = (RelativeLayout) finder.findView(source, R.id.blankview_big_container);

        view = finder.findView(source, R.id.blankview_clickreload);
        target.reloadButton = (Button) view;

        view = finder.findView(source, R.id.empty_tips);
        target.emptyImage = (ImageView) view;

        view = finder.findView(source, R.id.blankview_desc);
        target.descText = (TextView) view;

        view = finder.findView(source, R.id.message_tips);
        target.messageTips = (TextView) view;
    }
}
