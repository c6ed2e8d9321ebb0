/*
 * Supplies a long current position through the implementation stored in instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface PositionProvider {
    AtomicReference<PositionProvider> instance = new AtomicReference();
    
    long getCurrentPosition();
    
}
