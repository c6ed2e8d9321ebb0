/*
 * Interface with no methods; BaseHkPlayer only stores an instance of it.
 */
package com.baidu.haokan.app.hkvideoplayer.newplayer;

public interface OrientationChangeListener {

}
