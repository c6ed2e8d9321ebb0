package com.lorvidor.elvetor.libs.mvp.base;

/**
 * A presenter that its view starts and stops with the screen.
 */
public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
