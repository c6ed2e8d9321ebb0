/*
 * Holds nothing: the constructor's name and parameter map are not retained.
 */
package com.lorvidor.elvetor.event;

import java.util.HashMap;

public class ReactEvent {
    public ReactEvent(String eventName, HashMap<String,String> params) {
    }
}
