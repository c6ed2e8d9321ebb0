package com.baidu.haokan.app.feature.detail;

/**
 * The comment box's settings from the comment list answer ("comment_conf"): whether pictures and
 * gifs may be attached ("switch": "1" on, "2" on with more, anything else off) and their hint text.
 */
public class CommentConf {
    public Item img = new Item();
    public Item gif = new Item();

    public static class Item {
        public String switchOPen = "0";
        public String text = "";
    }
}
