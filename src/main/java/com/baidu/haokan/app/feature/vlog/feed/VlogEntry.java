/*
 * Plain holder for an entry's scheme, text and icon strings, with no logic.
 */
package com.baidu.haokan.app.feature.vlog.feed;

public class VlogEntry {
    public String scheme;
    public String text;
    public String icon;
}
