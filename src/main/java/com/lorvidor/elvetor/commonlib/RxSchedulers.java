/*
 * The one method returns null; the io-to-main transformer comes from ThreadSchedulers.
 */
package com.lorvidor.elvetor.commonlib;

import io.reactivex.ObservableTransformer;

public class RxSchedulers {
    public static ObservableTransformer applySchedulers() {
        return null;
    }
}
