/*
 * Serializable wrapper holding one string, set at construction and only read afterwards.
 */
package com.zalretor.cloud.store;

import java.io.Serializable;

public final class StoreHolder implements Serializable{
    private String data;

    public StoreHolder(String data){
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
