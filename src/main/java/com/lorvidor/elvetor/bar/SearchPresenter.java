package com.lorvidor.elvetor.bar;

import android.content.Context;

/**
 * The bar pages' requests (BarPresenter does them); each answer goes back to the attached
 * BarView's callback.
 */
public interface SearchPresenter {
    void attach(BarView view, Context context);

    void follow(int categoryId, boolean follow);

    void loadPage(int offset, int size);

    void loadSecondaryPage(int offset, int size);

    void loadJoined();

    void loadGuess(int size);

    void loadHot(int offset, int size);

    void loadNew(int offset, int size);

    void loadHotSearch();

    void search(String keyword);

    void loadTopics();
}
