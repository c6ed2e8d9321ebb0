/*
 * Runs initialization with a Context through the one implementation held in instance.
 */
package com.baidu.fc.sdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public interface Initializer {
    AtomicReference<Initializer> instance = new AtomicReference();
    
    void initialize(Context context);
}
