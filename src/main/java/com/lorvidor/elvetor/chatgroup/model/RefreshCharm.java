/*
 * Wraps a HashMap from String keys to CharmData that is set once in the constructor; getData
 * returns that same map, so any change made through it shows up here.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.util.HashMap;

public class RefreshCharm {
    private HashMap<String, CharmData> data;
    public RefreshCharm(HashMap<String, CharmData> data){
        this.data = data;
    }

    public HashMap<String, CharmData> getData() {
        return data;
    }
}
