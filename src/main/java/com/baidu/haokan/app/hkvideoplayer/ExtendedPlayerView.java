/*
 * Marker subtype of PlayerView that adds no members of its own.
 */
package com.baidu.haokan.app.hkvideoplayer;

public interface ExtendedPlayerView extends PlayerView{
}
