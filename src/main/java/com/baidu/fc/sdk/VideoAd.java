/*
 * A VideoAdInfo that also returns its AdBaseModel and an isVideo flag.
 */
package com.baidu.fc.sdk;

public interface VideoAd extends VideoAdInfo {
    AdBaseModel getModel();

    boolean isVideo();
}
