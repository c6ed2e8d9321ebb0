// Stand-in for the maker's browser kernel history entry (com.baidu.browser.sailor), not served.
package com.baidu.browser.sailor;

import android.webkit.WebHistoryItem;

public class BdSailorWebHistoryItem {
    private final WebHistoryItem item;

    public BdSailorWebHistoryItem(WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item != null ? item.getUrl() : null;
    }

    public String getTitle() {
        return item != null ? item.getTitle() : null;
    }
}
