package com.baidu.haokan.widget.dialog;

import android.view.View;

import com.baidu.haokan.app.feature.skin.views.SkinDialog;

/**
 * 弹层提供器
 */
public interface GuideDialogContentProvider<T> {

    /**
     * 弹框数据model
     */
    T getModelObject();

    /**
     * 创建弹框
     */
    View createView(SkinDialog dialog, T model);
}
