/*
 * Always reports the topic feature as off: isEnabled returns false.
 */
package com.baidu.haokan.app.feature.topic;

public class TopicFeatures {

    public static boolean isEnabled() {
        return false;
    }

}
