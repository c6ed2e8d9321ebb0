/*
 * Holds nothing: the favourite flag passed in is not kept.
 */
package com.lorvidor.elvetor.eventbus;

public class MyVideoFavoriteEvent {
    public MyVideoFavoriteEvent(boolean isFavorite) {
    }
}
