package com.lorvidor.elvetor.feed.model;

public class Topic {
    private Object title;
    private Object count;
    private String id;
    private int rank;

    public Object getTitle() {
        return title;
    }

    public Object getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }
}
