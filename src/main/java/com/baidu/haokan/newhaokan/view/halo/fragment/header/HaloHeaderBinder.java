/*
 * Contract for a header: createView builds the view first, then bindData fills it from a
 * HaloEntity.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloEntity;

/**
 * 绑定Header数据
 */
public interface HaloHeaderBinder {

    View createView(Context context);

    void bindData(HaloEntity entity);
}
