package com.lorvidor.elvetor.network.bar;

/** A bar list or search request: "length" rows from "start", and the search key if any. */
public class BarReq {
    private int start;
    private int length;
    private String key;

    public BarReq(int start, int length, String key) {
        this.start = start;
        this.length = length;
        this.key = key;
    }
}
