package com.lorvidor.elvetor.bar;

import android.content.Context;

/** The bar search results screen's requests (BarSearchPresenter); answers go to the BarSearchView. */
public interface BarSearchContract {
    void attach(BarSearchView view, Context context);

    void loadGuessBars(int count);

    void searchBars(String keyword, int offset);

    void followCategory(int categoryId, boolean follow);

    void openAuthor(long uid);

    void searchMore();

    void followAuthor(long uid, boolean follow);
}
