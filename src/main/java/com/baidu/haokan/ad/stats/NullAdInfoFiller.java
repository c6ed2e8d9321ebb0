/*
 * Filler that ignores its input and always returns null.
 */
package com.baidu.haokan.ad.stats;

public final class NullAdInfoFiller implements AdInfoFiller {
    @Override
    public AdEventData fillAdInfo(AdEventData eventData, String extraParams) {
        return null;
    }
}
