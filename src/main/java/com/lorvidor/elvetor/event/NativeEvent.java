/*
 * Keeps no state, because the constructor retains neither the name nor the parameters.
 */
package com.lorvidor.elvetor.event;

import java.util.Map;

public class NativeEvent {
    public NativeEvent(String eventName, Map<String,String> params) {
    }
}
