/*
 * Declares an empty public class in the preload package, without members.
 */
package com.baidu.haokan.app.feature.downloader.preload;

public class PreloadSettings {
}
