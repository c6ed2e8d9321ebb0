/*
 * Binds widgets from an ErrorView's inflated layout to that view's public fields, looking each one
 * up by resource id through the given Finder in the given source.
 */
package com.baidu.haokan.widget;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class ErrorView$$Injector implements Injector<ErrorView> {

    @Override
    public void inject(ErrorView target, Object source, Finder finder) {
        // Each lookup is cast to its field's type, so a layout whose view under one of these ids
        // has another class fails here with a ClassCastException, while mRoot needs no cast
        // because its field is a plain View.
        target.reloadButton = (Button) finder.findView(source, R.id.errorview_clickreload);
        target.errorImage = (ImageView) finder.findView(source, R.id.errorview_img);
        target.descText = (TextView) finder.findView(source, R.id.errorview_desc);
        target.errorLayout = (LinearLayout) finder.findView(source, R.id.widget_errorview_error_layout);
        target.mRoot = finder.findView(source, R.id.errorview_big_container);
    }
}
