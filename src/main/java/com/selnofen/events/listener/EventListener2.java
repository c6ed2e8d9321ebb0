/*
 * Callback contract that receives each dispatched Event as its single argument.
 */
package com.selnofen.events.listener;

import com.selnofen.events.model.Event;

public interface EventListener2 {
    void onEvent(Event event);
}
