/*
 * Describes one tab of the emoji panel: id, display name, icon, row count and a type code from the
 * constants below. EmojiPagerAdapter uses tab_name as the page title, and a TYPE_RECENT tab makes
 * EmojiAdapter report input as disabled.
 */
package com.zalretor.emoji.data;

import java.io.Serializable;

/**
 * desc   : 表情Tab信息
 */
public class EmojiTab implements Serializable {

    private int id;
    private String tab_name;
    private String tab_icon;
    private int row_num;
    private int type;// 1 emoji, 2 gif, 3 recent

    public static final int TYPE_EMOJI = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_RECENT = 3;

    /**
     * Returns true for TYPE_GIF and TYPE_RECENT. TYPE_EMOJI or any other code gives false.
     */
    public boolean isSupport() {
        return type == TYPE_GIF || type == TYPE_RECENT;
    }

    public int getType() {
        return type;
    }

    public EmojiTab setType(int type) {
        this.type = type;
        return this;
    }

    public int getId() {
        return id;
    }

    public EmojiTab setId(int id) {
        this.id = id;
        return this;
    }

    public String getTab_icon() {
        return tab_icon;
    }

    public EmojiTab setTab_icon(String icon) {
        this.tab_icon = icon;
        return this;
    }

    public int getRow_num() {
        return row_num;
    }

    public EmojiTab setRow_num(int num) {
        this.row_num = num;
        return this;
    }

    public String getTab_name() {
        return tab_name;
    }

    public EmojiTab setTab_name(String tab_name) {
        this.tab_name = tab_name;
        return this;
    }
}
