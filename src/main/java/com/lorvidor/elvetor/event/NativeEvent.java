package com.lorvidor.elvetor.event;

import java.util.Map;

public class NativeEvent {
    public NativeEvent(String arg0, Map<String,String> arg1) {
    }
}
