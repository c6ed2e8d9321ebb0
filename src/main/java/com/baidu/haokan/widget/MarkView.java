/*
 * Inflates widget_markview as a fixed layout with no bound data. The find-view and listener hooks
 * only defer to the base class, so any child lookup or click handling has to be added there.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;
import com.lorvidor.elvetor.R;

@SuppressWarnings("serial")
public class MarkView extends MLinearLayout<Void> {

    public MarkView(Context context) {
        super(context);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 视图控件查询
     * 初始化布局中的各个控件对象
     */
    @Override
    public void onFindView() {
        super.onFindView();
    }

    /**
     * 绑定用监听器
     * 可对各个需要的控件绑定监听
     */
    @Override
    public void onBindListener() {
        super.onBindListener();
    }

    /**
     * 提供此控件的布局文件
     */
    @Override
    public int getLayoutResId() {
        return R.layout.widget_markview;
    }

    /**
     * 提供绑定数据
     */
    @Override
    public void onApplyData() {

    }
}
