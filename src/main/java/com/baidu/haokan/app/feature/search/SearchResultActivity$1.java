/*
 * Relays search bar actions to the owning activity. Starting a search or tapping clear ends the
 * result page through finishResult with different flags, and every other callback does nothing.
 */
package com.baidu.haokan.app.feature.search;

import com.baidu.haokan.app.view.search.SearchBarView;

public class SearchResultActivity$1 implements SearchBarView.SearchActionCallback {
    public final SearchResultActivity activity;

    public SearchResultActivity$1(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchStarted() {
        // The flags mean: treated as the clear button, not already finishing, default selection,
        // and not from clearing the suggestion.
        activity.finishResult(true, false, true, false);
    }

    @Override
    public void onClearClicked() {
        // isFromClearSug is true, so leaving a page that was not opened from discover reopens the
        // discover screen.
        activity.finishResult(false, false, false, true);
    }

    @Override
    public void onSearchTextChanged(String text, boolean cleared) {

    }

    @Override
    public void onSearchCancelled() {

    }

    @Override
    public void onRightButtonClicked() {

    }

    @Override
    public void onHistoryItemClicked(String word) {

    }

    @Override
    public void onGlobalLayout() {

    }
}
