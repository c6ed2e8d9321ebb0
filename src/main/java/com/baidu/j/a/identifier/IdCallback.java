/*
 * Callback interface that receives an IdSupplier2 through onComplete.
 */
package com.baidu.j.a.identifier;

public interface IdCallback {
    void onComplete(IdSupplier2 supplier);
}
