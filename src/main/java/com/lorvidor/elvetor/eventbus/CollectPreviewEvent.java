package com.lorvidor.elvetor.eventbus;

import java.util.List;

public class CollectPreviewEvent {
    public Object ids; // GEN

    public CollectPreviewEvent(List<Long> arg0) {
        // GEN
    }

    public Object vids; // GEN
}
