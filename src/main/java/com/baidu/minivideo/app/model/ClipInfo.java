/*
 * Plain data holder for a clip's title, file path and duration.
 */
package com.baidu.minivideo.app.model;

public class ClipInfo {
    public String title;
    public String path;
    public double duration;
}
