/*
 * Empty marker interface; implementing it only tags a type.
 */
package com.baidu.haokan.player.inter;

public interface PlayerMarker {

}
