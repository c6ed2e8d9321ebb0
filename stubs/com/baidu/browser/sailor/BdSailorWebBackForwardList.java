// Stand-in for the maker's browser kernel history list (com.baidu.browser.sailor), not served: a
// snapshot of the platform web view's history.
package com.baidu.browser.sailor;

import android.webkit.WebBackForwardList;

public class BdSailorWebBackForwardList {
    private final WebBackForwardList list;

    public BdSailorWebBackForwardList(WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list != null ? list.getCurrentIndex() : -1;
    }

    public int getSize() {
        return list != null ? list.getSize() : 0;
    }

    public BdSailorWebHistoryItem getItemAtIndex(int index) {
        return new BdSailorWebHistoryItem(list != null ? list.getItemAtIndex(index) : null);
    }

    public BdSailorWebHistoryItem getCurrentItem() {
        return getItemAtIndex(getCurrentIndex());
    }
}
