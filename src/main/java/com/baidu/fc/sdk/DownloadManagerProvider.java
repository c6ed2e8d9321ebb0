/*
 * Hands out the DownloadManager2 to use; the provider itself sits in instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface DownloadManagerProvider {
    AtomicReference<DownloadManagerProvider> instance = new AtomicReference();
    
    DownloadManager2 getDownloader();
    
}
