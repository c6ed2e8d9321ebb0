/*
 * Callback with no arguments, fired when something is clicked.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.callback;

public interface ClickListener {
    void onClick();
}
