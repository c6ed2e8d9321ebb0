// Stand-in for the maker's OAID SDK (com.baidu.oaid), which no registry serves: called members only.
// The supplier of the device's advertising ids.
package com.baidu.oaid;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
