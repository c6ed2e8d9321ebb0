package com.lorvidor.elvetor.libs.mvp.base;

/**
 * A view that is handed its presenter when the presenter is made.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
