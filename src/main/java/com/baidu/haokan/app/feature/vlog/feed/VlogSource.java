/*
 * Plain holder for three strings, from, tab and tag, with no logic.
 */
package com.baidu.haokan.app.feature.vlog.feed;

public class VlogSource {
    public String from;
    public String tab;
    public String tag;
}
