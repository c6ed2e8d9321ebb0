/*
 * Creates an AdViewHolder2 for an int type and Context, via the implementation held in instance.
 */
package com.baidu.fc.sdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public interface ViewProvider {
    AtomicReference<ViewProvider> instance = new AtomicReference();
    
    AdViewHolder2<? extends AdBaseModel> createView(int type, Context context);
}
