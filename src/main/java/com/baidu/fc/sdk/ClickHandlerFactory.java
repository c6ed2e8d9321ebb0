/*
 * Builds a BaseHolder for a view and a URL through the implementation stored in instance.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

public interface ClickHandlerFactory {
    AtomicReference<ClickHandlerFactory> instance = new AtomicReference();
    
    BaseHolder buildClickAction(Context context, View view, String url);
}
