/*
 * Holds a message together with visible and shown flags; no logic.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class FeedStateEntity {
    public String message;
    public boolean isVisible;
    public boolean isShown;

}
