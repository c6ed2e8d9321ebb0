package com.lorvidor.elvetor.eventbus;

/** A video of the user's was deleted (its vid). */
public class DeleteEvent {
    private long id;

    public long getId() {
        return id;
    }
}
