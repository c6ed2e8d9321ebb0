/*
 * Declares an empty interface with no methods in the player package.
 */
package com.baidu.haokan.app.hkvideoplayer;

public interface PlayerStateProvider {
}
