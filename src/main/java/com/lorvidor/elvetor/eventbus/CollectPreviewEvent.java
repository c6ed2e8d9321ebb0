package com.lorvidor.elvetor.eventbus;

import java.util.List;

/** Posted when collected videos are removed: the ids of the removed videos. */
public class CollectPreviewEvent {
    public List<Long> ids;

    public CollectPreviewEvent(List<Long> ids) {
        this.ids = ids;
    }
}
