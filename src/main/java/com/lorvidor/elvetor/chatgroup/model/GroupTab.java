/*
 * Pairs an int tab_id with a tab_name string; both setters return this, so a tab can be built in
 * one chain.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class GroupTab {

    private int tab_id;
    private String tab_name;

    public int getTab_id() {
        return tab_id;
    }

    public GroupTab setTab_id(int tab_id) {
        this.tab_id = tab_id;
        return this;
    }

    public String getTab_name() {
        return tab_name;
    }

    public GroupTab setTab_name(String tab_name) {
        this.tab_name = tab_name;
        return this;
    }
}
