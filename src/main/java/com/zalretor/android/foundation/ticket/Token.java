package com.zalretor.android.foundation.ticket;

public class Token {
    private String token;
    private long time_stamp;

    public String getToken() {
        return token;
    }

    public long getTime_stamp() {
        return time_stamp;
    }
}
