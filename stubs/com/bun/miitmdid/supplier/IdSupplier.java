// Stand-in for the MSA device-id SDK (com.bun.miitmdid), which no registry serves; called members only.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
