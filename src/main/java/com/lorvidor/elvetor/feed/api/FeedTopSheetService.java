/*
 * Routed provider contract for the feed's top sheet: it loads the sheet's data, takes a controller
 * to drive, and shows, hides, refreshes and queries the sheet.
 */
package com.lorvidor.elvetor.feed.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.feed.model.FeedTopSheetData;
import com.lorvidor.elvetor.ui.feed.presenter.FeedSheetController;

import io.reactivex.Observable;

public interface FeedTopSheetService extends IProvider {

    Observable<FeedTopSheetData> loadTopSheetData(boolean clean);

    void setPresenter(FeedSheetController controller);

    boolean isSheetShowing();

    void showSheet();

    void hideSheet();

    void refreshSheet();
}
