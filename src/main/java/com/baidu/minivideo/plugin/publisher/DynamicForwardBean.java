package com.baidu.minivideo.plugin.publisher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the forward publisher needs to forward a dynamic: the original's title, cover, ids and
 * link, the forwarder's text, and the users mentioned in it.
 */
public class DynamicForwardBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String forwardContent;
    public String originTitle;
    public String originPic;
    public String id;
    public String nid;
    public String url;
    public String channel;
    public String vid;
    public String recType;
    public String videoType;
    public String threadId;
    public String from;
    public List<DynamicForwardAtUserBean> dynamicForwardAtUserBeans = new ArrayList<>();

    /** A user mentioned ("@name") in the forward text. */
    public static class DynamicForwardAtUserBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mAtUserName;
        public String mAtUKey;
    }
}
