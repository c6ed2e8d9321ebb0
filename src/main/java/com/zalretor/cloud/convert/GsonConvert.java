/*
 * Implements the parent's two JSON conversions by handing each straight to one Gson instance with
 * default settings, created once per converter and reused.
 */
package com.zalretor.cloud.convert;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion with Gson.
 */
public class GsonConvert extends AbsConvert {
    private final Gson gson = new Gson();

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override
    public <T> T fromJson(String src, Type typeOfT) {
        return gson.fromJson(src, typeOfT);
    }
}
