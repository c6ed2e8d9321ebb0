package com.selnofen.types;

/**
 * A TV channel as the TV player takes it: its id and name, its type, and the stream that plays it
 * (by url_id, or by url when it is set).
 */
public class DChannel {
    public int id;
    public String name;
    public int type;
    public long url_id;
    public String url;
}
