package com.lorvidor.elvetor.activity;

/** The match the user picked, for the campaign page that lists matches. */
public class MatchSelectEvent {
    public final String selected;

    public MatchSelectEvent(String selected) {
        this.selected = selected;
    }
}
