/*
 * Keeps a presenter of type T for a dialog: subclasses call initPresenter to fill it from
 * createPresenter, which returns null unless overridden, and onRelease detaches the view from any
 * presenter that was set.
 */
package com.lorvidor.elvetor.jsbridge.base;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;

public abstract class AbsWebDialog<T extends BasePresenter> extends SimpleDialog {

    protected T presenter;

    @Override
    protected void onInit() {
        super.onInit();

    }

    protected void initPresenter() {
        presenter = createPresenter();
    }


    @Override
    protected void onRelease() {
        super.onRelease();
        if(presenter != null){
            presenter.detachView();
        }
    }
    protected T createPresenter() {
        return null;
    }
}
