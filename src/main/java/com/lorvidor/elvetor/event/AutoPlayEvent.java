package com.lorvidor.elvetor.event;

public class AutoPlayEvent {
    public AutoPlayEvent(String arg0, boolean arg1) {
        // GEN
    }

    public Object start; // GEN

    public Object target; // GEN

    public Object attached; // GEN

    public Object player; // GEN
}
