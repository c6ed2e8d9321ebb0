// Stand-in for the maker's web kernel plug-in interface (com.baidu.webkit.sdk.plugin.ZeusPlugin), not
// served: a native element that a page embeds receives named commands and answers through a callback.
package com.baidu.webkit.sdk.plugin;

public interface ZeusPlugin {

    void sendCommand(Command command);

    void setCallback(Callback callback);

    /** One command from the page: its name and arguments. */
    class Command {
        public String what;
        public int arg1;
        public int arg2;
        public int arg3;
        public int arg4;
        public Object obj;
        public Object ret;

        public Command() {
        }

        public Command(String what, Object obj) {
            this.what = what;
            this.obj = obj;
        }
    }

    /** The plug-in's way back to the page. */
    interface Callback {
        Object onCallback(ZeusPlugin plugin, String method, Object value);
    }
}
