/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.baidu.haokan.app.hkvideoplayer.layer.panel;

public class PanelManager {
}
