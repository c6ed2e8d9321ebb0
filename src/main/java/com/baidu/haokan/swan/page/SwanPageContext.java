package com.baidu.haokan.swan.page;

import android.app.Activity;

/**
 * A page of the mini-app host that the stay-time log counts like the program's own pages: the
 * page's tab and tag, the tab and tag of the page it was opened from, and its source.
 */
public abstract class SwanPageContext extends Activity {
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPagePreTab = "";
    public String mPagePreTag = "";
    public String mPageSource = "";
}
