/*
 * Keeps no state: the map passed to the constructor is not stored.
 */
package com.lorvidor.elvetor.eventbus;

import java.util.Map;

public class SelectedVideosEvent {
    public SelectedVideosEvent(Map<Long,Integer> arg0) {
    }
}
