/*
 * Receives a load result: its status code, its result text and the caller's from tag.
 */
package com.baidu.haokan.app.feature.aps.plugin;

public interface LoadListener {

    void onResult(int statusCode, String result, String from);
}
