// Stand-in for the MSA device-id SDK (com.bun.miitmdid), which no registry serves; called members only.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
