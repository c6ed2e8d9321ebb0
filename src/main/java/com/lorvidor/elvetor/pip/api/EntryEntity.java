/*
 * Gson-mapped holder with a single Record read from the JSON key record; the nested Record
 * declares no fields.
 */
package com.lorvidor.elvetor.pip.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EntryEntity {

    @SerializedName("record")
    private Record record;

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public static class Record {
    }
}
