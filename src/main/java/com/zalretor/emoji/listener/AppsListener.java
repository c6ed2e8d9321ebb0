package com.zalretor.emoji.listener;

/**
 * Asked by the apps panel to close the keyboard and panels once an entry is used.
 */
public interface AppsListener {
    void closeKeyBoard();
}
