/*
 * Answers canShow through the implementation held in instance, which starts null.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface Visibility {
    AtomicReference<Visibility> instance = new AtomicReference();
    
    boolean canShow();
    
}
