/*
 * Reports visible, loaded, failed and loading flags through the implementation in instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface LoadState {
    AtomicReference<LoadState> instance = new AtomicReference();
    
    boolean isVisible();
    boolean isLoaded();
    boolean isFailed();
    boolean isLoading();
    
}
