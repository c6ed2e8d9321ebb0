/*
 * Generic wrapper that holds a single Record typed by T.
 */
package com.zalretor.charge.network.entity;

public class PayResp<T> {

    private Record<T> record;

    public Record<T> getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

}
