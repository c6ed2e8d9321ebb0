package com.baidu.haokan.ad.stats;

public interface AdInfoFiller {
    final class AdInfoFillerHolder {
        public static AdInfoFiller getInstance() {

            // Always returns the shared DefaultAdInfoFiller, never NULL_FILLER.
            return AdInfoFillerSingleton.getInstance();
        }
    }

    final AdInfoFiller NULL_FILLER = new NullAdInfoFiller();

    AdEventData fillAdInfo(AdEventData eventData, String extraParams);
}
