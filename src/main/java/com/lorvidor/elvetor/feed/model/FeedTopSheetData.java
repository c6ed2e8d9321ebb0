package com.lorvidor.elvetor.feed.model;

public class FeedTopSheetData {
    public static final int EMPTY = 0; // GEN

    public Object primaryList; // GEN

    public Object secondaryList; // GEN
}
