/*
 * Plain holder for a link's scheme and display text, used for an item's left and right links.
 */
package com.baidu.haokan.app.feature.vlog.feed;

public class VlogLink {
    public String scheme;
    public String text;
}
