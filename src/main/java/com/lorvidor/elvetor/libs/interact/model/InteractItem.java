package com.lorvidor.elvetor.libs.interact.model;

/**
 * One entry of the interact square list: its id, a type and the name shown as subtitle.
 */
public class InteractItem {
    private final int id;
    private final int type;
    private final String name;

    public InteractItem(int id, int type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
