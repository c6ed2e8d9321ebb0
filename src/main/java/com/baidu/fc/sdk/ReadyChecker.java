/*
 * Answers one ready check through the implementation held in instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface ReadyChecker {
    AtomicReference<ReadyChecker> instance = new AtomicReference();
    
    boolean isReady();
    
}
