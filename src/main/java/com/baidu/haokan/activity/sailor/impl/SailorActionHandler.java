package com.baidu.haokan.activity.sailor.impl;

import com.baidu.haokan.external.share.ShareEntity;

/**
 * A page that hosts the Sailor player and can tell what to share.
 */
public interface SailorActionHandler {
    ShareEntity getShareEntity();
}
