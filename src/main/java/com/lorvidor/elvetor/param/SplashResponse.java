package com.lorvidor.elvetor.param;

public class SplashResponse {
    private String picUrl;
    private int duration;
    private String skipUrl;
    private String module;
    private String schemaUrl;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getpType() {
        return 0; // GEN
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getModule() {
        return module;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }
}
