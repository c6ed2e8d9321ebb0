// Stand-in for the maker's mini-program runtime (com.baidu.swan.apps.inlinewidget), which is not
// served: one named command of an embedded element; logCommand writes what it was asked to the log.
// The runtime calls handleCommand; commands written against the other form of the API override
// execute, which handleCommand hands on to.
package com.baidu.swan.apps.inlinewidget;

import android.util.Log;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public abstract class InlineWidgetCommand<W extends InlineWidget> {
    private static final String TAG = "InlineWidgetCommand";

    public abstract String getCommandName();

    public void handleCommand(ZeusPlugin.Command command, W widget) {
        execute(command, widget);
    }

    public void execute(ZeusPlugin.Command command, W widget) {
    }

    public void logCommand(W widget, String what, String message, boolean always) {
        if (always || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, (widget == null ? "" : widget.getClass().getSimpleName() + " ") + what
                    + (message == null ? "" : " " + message));
        }
    }
}
