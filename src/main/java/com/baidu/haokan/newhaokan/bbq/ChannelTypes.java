/*
 * Holds a public, mutable static array of channel type names with one entry.
 */
package com.baidu.haokan.newhaokan.bbq;

public class ChannelTypes {

    public static String[] types = {"video"};
}
