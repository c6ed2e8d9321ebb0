/*
 * Holds one tab's numeric id and name; each setter returns the same instance, so calls chain, as
 * in new GroupTab().setTab_id(1).setTab_name(name).
 */
package com.lorvidor.elvetor.chatgroup.lyric.model;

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
