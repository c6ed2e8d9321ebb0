/*
 * Declares an empty interface that has no methods for implementers to provide.
 */
package com.baidu.haokan.app.feature.downloader;

public interface CallbackDelete {
}
