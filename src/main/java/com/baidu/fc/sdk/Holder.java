/*
 * Declares no methods, only a shared instance reference that holds null until set.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface Holder {
    AtomicReference<Holder> instance = new AtomicReference();
    
}
