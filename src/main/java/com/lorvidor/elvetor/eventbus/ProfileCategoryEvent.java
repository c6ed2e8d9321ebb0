/*
 * Read-only holder of an integer category id.
 */
package com.lorvidor.elvetor.eventbus;

public class ProfileCategoryEvent {
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }
}
