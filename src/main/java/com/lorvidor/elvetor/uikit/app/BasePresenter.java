package com.lorvidor.elvetor.uikit.app;

import com.lorvidor.elvetor.base.BasePresenter2;

/**
 * The ui kit's presenter base, the same as BasePresenter2, so its presenters fit the base
 * activities and fragments.
 */
public class BasePresenter<V> extends BasePresenter2<V> {
}
