/*
 * Resolves a template string to a URL and gives a cache key, via instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface TemplateResolver {
    AtomicReference<TemplateResolver> instance = new AtomicReference();
    
    String getCacheKey();
    String resolveUrl(String template);
    
}
