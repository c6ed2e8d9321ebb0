/*
 * Describes a card's template: its heading text, icon, a link for more, display limits and
 * status-name items. The items list starts empty rather than null.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import java.util.ArrayList;
import java.util.List;

public class CardTemplate {
    public String tplName;
    public String type;
    public String icon;
    public String title;
    public String subtitle;
    public String moreScheme;
    public int showTime;
    public int maxNum;
    public List<StatusName> items;

    public CardTemplate() {
        items = new ArrayList<>();
    }
}
