package com.baidu.haokan.app.feature.video.longdetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "data" of a tv/series answer (TvSeriesRequest): every episode of the series.
 */
public class TvSeriesData {

    @SerializedName("list")
    public ArrayList<TvSeriesVideoEntity> list;
}
