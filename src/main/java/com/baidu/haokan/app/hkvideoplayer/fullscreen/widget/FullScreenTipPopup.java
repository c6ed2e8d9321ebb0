/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.widget;

public class FullScreenTipPopup {
}
