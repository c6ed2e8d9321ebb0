// Stand-in for the maker's web kernel chrome callbacks (com.baidu.webkit.sdk.WebChromeClient), not
// served: the nested types wrap the system ones that the platform engine hands on.
package com.baidu.webkit.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    /** Called by the host once a full-screen custom view is gone. */
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /** What a page's file input asks for. */
    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams system;

        public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams system) {
            this.system = system;
        }

        public String[] getAcceptTypes() {
            return system != null ? system.getAcceptTypes() : new String[0];
        }

        public boolean isCaptureEnabled() {
            return system != null && system.isCaptureEnabled();
        }

        public int getMode() {
            return system != null ? system.getMode() : 0;
        }

        public Intent createIntent() {
            return system != null ? system.createIntent() : new Intent(Intent.ACTION_GET_CONTENT);
        }

        public static Uri[] parseResult(int resultCode, Intent data) {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }
    }
}
