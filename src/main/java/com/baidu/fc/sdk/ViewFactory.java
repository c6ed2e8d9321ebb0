/*
 * Creates a typed AdViewHolder2 for a view type and Context.
 */
package com.baidu.fc.sdk;

import android.content.Context;

public interface ViewFactory<T extends AdBaseModel> {
    AdViewHolder2<T> createView(int viewType, Context ctx);
}
