package com.baidu.haokan.app.feature.mylive.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my live" page's data: the anchor's verification and charm, the level with its experience,
 * and the rows of the page (tabs).
 */
public class MyLiveEntity {
    public int verifyStatus;
    public boolean isAnchor;
    public int charmCount;
    public String charmCny = "";
    public int levelId;
    public int levelExp;
    public int levelupExp;
    public String levelScheme;
    public List<MyLiveTab> tabs = new ArrayList<>();

    /** One row of the page: a shown entry, or a placeholder that separates groups. */
    public static class MyLiveTab {
        public String tplName;
        public String title;
        public String desc;
        public String scheme;
        public String logName;
    }
}
