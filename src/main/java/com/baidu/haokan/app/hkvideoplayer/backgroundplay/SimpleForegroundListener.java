/*
 * Declares an empty interface with no methods in the background play package.
 */
package com.baidu.haokan.app.hkvideoplayer.backgroundplay;

public interface SimpleForegroundListener {
}
