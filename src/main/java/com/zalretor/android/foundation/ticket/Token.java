/*
 * Holds a token string plus two longs, a time stamp and an interval, exposed only through getters.
 */
package com.zalretor.android.foundation.ticket;

public class Token {
    private String token;
    private long time_stamp;
    private long tts_interval;

    public String getToken() {
        return token;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public long getTts_interval() {
        return tts_interval;
    }
}
