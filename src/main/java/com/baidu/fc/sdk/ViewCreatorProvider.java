/*
 * Creates an AdViewHolder2 from a Context alone, through the implementation in instance.
 */
package com.baidu.fc.sdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public interface ViewCreatorProvider {
    AtomicReference<ViewCreatorProvider> instance = new AtomicReference();
    
    AdViewHolder2<? extends AdBaseModel> createView(Context context);
    
}
