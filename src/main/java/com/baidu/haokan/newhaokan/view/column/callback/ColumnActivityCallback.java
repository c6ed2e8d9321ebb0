package com.baidu.haokan.newhaokan.view.column.callback;

import android.view.View;

/**
 * What the column detail page asks of the activity that holds it: leave the page, and open one of
 * the column's videos.
 */
public interface ColumnActivityCallback {

    void finishActivity(View view);

    /** The page's back button. */
    void onBack();

    /**
     * Opens the column nid's video vid (from the page tab and tag); play is true when the user
     * asked to play it (the first paid episode).
     */
    void loadColumnPage(String nid, String tab, String tag, String vid, boolean play);
}
