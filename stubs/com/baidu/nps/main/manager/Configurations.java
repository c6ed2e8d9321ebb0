// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
package com.baidu.nps.main.manager;

public class Configurations {
    public final boolean debug;

    private Configurations(Builder builder) {
        debug = builder.debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Configurations build() {
            return new Configurations(this);
        }
    }
}
