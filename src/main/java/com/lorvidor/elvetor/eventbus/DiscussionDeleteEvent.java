/*
 * Read-only holder of a map from long keys to integer values.
 */
package com.lorvidor.elvetor.eventbus;

import java.util.Map;

public class DiscussionDeleteEvent {
    private Map<Long, Integer> deleteMap;

    public Map<Long, Integer> getDeleteMap() {
        return deleteMap;
    }
}
