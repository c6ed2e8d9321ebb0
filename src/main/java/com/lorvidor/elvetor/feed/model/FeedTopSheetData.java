package com.lorvidor.elvetor.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** The home page's top sheet: its two rows of entries. EMPTY has none. */
public class FeedTopSheetData {
    public static final FeedTopSheetData EMPTY = new FeedTopSheetData();

    @SerializedName("primary_list")
    public List<Object> primaryList = Collections.emptyList();

    @SerializedName("secondary_list")
    public List<Object> secondaryList = Collections.emptyList();
}
