/*
 * Pairs a supplier with a time, starting at time -1 with no supplier.
 */
package com.baidu.j.a.identifier;

public class IdRecord {
    public long time;
    public IdSupplier2 supplier;

    public IdRecord() {
        this.time = -1;
        this.supplier = null;
    }
}
