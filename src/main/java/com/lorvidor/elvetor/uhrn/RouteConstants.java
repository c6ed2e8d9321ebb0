package com.lorvidor.elvetor.uhrn;

/** The keys of a React page's request to open another page. */
public class RouteConstants {
    public static final String URL = "url";

    public static final class Keys {
        public static final String PAGE_NAME = "pageName";
        public static final String TRANSITION = "transition";
        public static final String FLAGS = "flags";
        public static final String URL = "url";

        private Keys() {
        }
    }
}
