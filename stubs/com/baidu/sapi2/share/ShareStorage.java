// Stand-in for the maker's sign-in SDK (sapi2): accounts that other apps on the device share.
package com.baidu.sapi2.share;

public class ShareStorage {
    public static class StorageModel {
        public String displayname;
        public String url;
        public String app;
        public String pkg;
        public String tpl;
        public String bduss;
        public String uid;
    }
}
