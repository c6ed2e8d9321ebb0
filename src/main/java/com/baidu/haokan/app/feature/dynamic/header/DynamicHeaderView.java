/*
 * Declares a header that creates its view from a context and fills it from a feed entity.
 */
package com.baidu.haokan.app.feature.dynamic.header;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

public interface DynamicHeaderView {
    void bind(FeedEntity feedEntity);

    View createView(Context context);
}
