package com.baidu.certification;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int certification_transparent = 0x7f0d01c8;

        private color() {
        }
    }

    public static final class drawable {
        public static final int certification_tool_webview_progress_bg = 0x7f11032b;

        private drawable() {
        }
    }

    public static final class id {
        public static final int c_htmlprogessbar = 0x7f120412;
        public static final int c_webview = 0x7f120413;
        public static final int certification_web_view = 0x7f12043b;
        public static final int root = 0x7f120efe;

        private id() {
        }
    }

    public static final class layout {
        public static final int certification_webview_layout = 0x7f150154;
        public static final int certification_webview_widget = 0x7f150155;

        private layout() {
        }
    }

    public static final class string {
        public static final int certification_app_name = 0x7f17029b;
        public static final int certification_get_success = 0x7f17029c;
        public static final int certification_is_not_web_view_call = 0x7f17029d;
        public static final int certification_success = 0x7f17029e;

        private string() {
        }
    }

    public static final class style {
        public static final int Certification_Transparent = 0x7f1800dc;

        private style() {
        }
    }

}
