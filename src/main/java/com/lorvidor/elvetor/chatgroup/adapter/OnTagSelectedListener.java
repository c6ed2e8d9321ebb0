/*
 * Callback a tag holder fires after replacing a group's selected tags.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

interface OnTagSelectedListener {
    void onSelectedChanged();
}
