/*
 * Fills the public view fields of ConsumeRecordActivity by asking the Finder for each resource id
 * in the given source. Each result is cast to the field's declared type.
 */
package com.baidu.haokan.app.feature.mylive;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.CanStopViewpager;
import com.lorvidor.elvetor.R;

public class ConsumeRecordActivity$$Injector implements Injector<ConsumeRecordActivity> {
  @Override
  public void inject(ConsumeRecordActivity target, Object source, Finder finder) {
    // A layout whose view under one of these ids has a different class makes the matching cast
    // throw, so field types and the layout must stay in step.
    target.mClose = (TextView)finder.findView(source, R.id.titlebar_mylive_imgleft);
    target.mTitle = (TextView)finder.findView(source, R.id.titlebar_title);
    target.mBalance = (TextView)finder.findView(source, R.id.consume_record_balance);
    target.mCharge = (TextView)finder.findView(source, R.id.charge);
    // Kept as a plain View with no cast, so any widget type is accepted for this id.
    target.mRightIcon = finder.findView(source, R.id.titlebar_mylive_textright);
    target.mSlidingTabStrip = (NewsPagerSlidingTabStrip)finder.findView(source, R.id.consume_recorde_index_tabs);
    target.mViewPager = (CanStopViewpager)finder.findView(source, R.id.consume_index_veiwpager);
    target.mStatusBar = (FrameLayout)finder.findView(source, R.id.my_statusbar);
  }
}
