/*
 * Watches the search bar text. Once it becomes empty, it restores a prompt text, preferring the
 * discover suggestion over the current keyword, and ends the result page as a cleared suggestion.
 */
package com.baidu.haokan.app.feature.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class SearchResultActivity$2 implements TextWatcher {
    public final SearchResultActivity activity;

    public SearchResultActivity$2(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the change to empty text matters; non-empty edits are ignored.
        if (TextUtils.isEmpty(editable.toString())) {
            String searchText = activity.mSug;
            if (!TextUtils.isEmpty(activity.mDisCoverSug)) {
                searchText = activity.mDisCoverSug;
            }
            activity.mSearchBar.setSearchText(searchText, true);
            // isFromClearSug is true here, so if the page was not opened from discover,
            // finishResult posts a sticky event and finish reopens the discover screen.
            activity.finishResult(false, false, true, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
