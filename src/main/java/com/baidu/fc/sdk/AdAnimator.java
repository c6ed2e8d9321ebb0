/*
 * Declares animation and transition hooks on a View; the shared implementation sits in instance,
 * which holds null until set.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

public interface AdAnimator {
    public AtomicReference<AdAnimator> instance = new AtomicReference();

    void showAnimation(Context context, View view, AdBaseModel model, Runnable done, boolean ccw);
    void showTransition(Context context, View view, Runnable st1, Runnable st2);
}
