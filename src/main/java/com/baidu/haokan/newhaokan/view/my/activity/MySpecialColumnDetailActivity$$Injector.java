/*
 * Binds the views of MySpecialColumnDetailActivity by looking up each layout id through a Finder
 * and storing the result in the activity's matching public field. The single inject method does
 * all the work, so initViews in the activity can only read these fields after it has run.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class MySpecialColumnDetailActivity$$Injector implements Injector<MySpecialColumnDetailActivity> {
    @Override
    public void inject(MySpecialColumnDetailActivity target, Object source, Finder finder) {
        target.mRootView = finder.findView(source, R.id.cl_root);
        target.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        target.payTitle = (TextView) finder.findView(source, R.id.my_special_column_detail);
        target.payMoney = (TextView) finder.findView(source, R.id.my_special_column_detail_money);
        target.payStatus = (TextView) finder.findView(source, R.id.my_special_column_detail_pay_status);
        target.specialColumnTitle = (TextView) finder.findView(source, R.id.my_special_column_detail_name);
        target.specialColumnName = (TextView) finder.findView(source, R.id.my_special_column_detail_name_content);
        target.authorNameTitle = (TextView) finder.findView(source, R.id.my_special_column_detail_author);
        target.authorName = (TextView) finder.findView(source, R.id.my_special_column_detail_author_content);
        target.payTimeTitle = (TextView) finder.findView(source, R.id.my_special_column_detail_pay_time);
        target.payTime = (TextView) finder.findView(source, R.id.my_special_column_detail_pay_time_content);
        target.payStyleTitle = (TextView) finder.findView(source, R.id.my_special_column_detail_pay_style);
        target.payStyle = (TextView) finder.findView(source, R.id.my_special_column_detail_pay_style_content);
        target.orderNumberTitle = (TextView) finder.findView(source, R.id.my_special_column_detail_order_number);
        target.orderNumber = (TextView) finder.findView(source, R.id.my_special_column_detail_order_number_content);
        target.copy = (TextView) finder.findView(source, R.id.my_special_column_detail_order_copy);
        target.viewLine = finder.findView(source, R.id.my_special_column_detail_line);
    }
}
