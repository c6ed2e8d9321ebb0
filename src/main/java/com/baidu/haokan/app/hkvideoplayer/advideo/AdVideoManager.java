/*
 * Declares an empty interface with no methods in the ad video package.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo;

public interface AdVideoManager {
}
