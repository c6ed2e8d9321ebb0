/*
 * Callback that an item's ChatFunctionData receives when its entry is tapped.
 */
package com.lorvidor.elvetor.chatgroup.view.function;

public interface ChatFunctionClickListener {
    void click(ChatFunctionData chatFunctionData);
}
