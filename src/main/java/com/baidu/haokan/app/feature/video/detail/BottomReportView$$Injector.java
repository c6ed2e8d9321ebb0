/*
 * Fills BottomReportView's three item fields and its confirm field by looking each one up by
 * resource id in source through the finder, then casting it to the field's type.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class BottomReportView$$Injector implements Injector<BottomReportView> {

    @Override
    public void inject(BottomReportView delegate, Object source, Finder finder) {
        // A view of another class under one of these ids makes its cast throw ClassCastException.
        delegate.firstItemView = (VideoDetailBottomItemView) finder.findView(source, R.id.item_view1);
        delegate.secondItemView = (VideoDetailBottomItemView) finder.findView(source, R.id.item_view2);
        delegate.thirdItemView = (VideoDetailBottomItemView) finder.findView(source, R.id.item_view3);
        delegate.confirmView = (VideoDetailBottomConView) finder.findView(source, R.id.confirm_view);
    }
}
