/*
 * Read-only holder of a category id typed as Object.
 */
package com.lorvidor.elvetor.eventbus;

public class CategoryBlankEvent {
    private Object categoryId;

    public Object getCategoryId() {
        return categoryId;
    }
}
