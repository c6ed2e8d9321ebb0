// Stand-in for the maker's OAID SDK (com.baidu.oaid), which no registry serves: called members only.
package com.baidu.oaid;

public interface IdSupplierCallback {
    void onResult(int supplierCode, IdSupplier idSupplier);
}
