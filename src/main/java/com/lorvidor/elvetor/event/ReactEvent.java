package com.lorvidor.elvetor.event;

import java.util.HashMap;

public class ReactEvent {
    public ReactEvent(String arg0, HashMap<String,String> arg1) {
    }
}
