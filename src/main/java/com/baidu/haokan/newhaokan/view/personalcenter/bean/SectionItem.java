/*
 * One row of a list flattened from sections: either a section header or a child item, each
 * carrying its section and its positions.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.newhaokan.view.personalcenter.adapter.ItemListProvider;

public class SectionItem<S extends ItemListProvider<C>, C> {

    public boolean isHeader;
    public S section;
    public int sectionPosition;
    public int childPosition;
    public C item;

    /**
     * Header rows leave item null and set childPosition to -1.
     */
    public SectionItem(S section, int position) {
        this.isHeader = true;
        this.section = section;
        this.sectionPosition = position;
        this.childPosition = -1;
    }

    public SectionItem(S section, C item, int section_position, int item_position) {
        this.section = section;
        this.item = item;
        this.sectionPosition = section_position;
        this.isHeader = false;
        this.childPosition = item_position;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public S getSection() {
        return section;
    }

    public C getItem() {
        return item;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    /**
     * The -1 set by the header constructor marks a header, so asking a header for its child
     * position throws instead of returning -1.
     */
    public int getChildPosition() {
        if (childPosition == -1)
            throw new IllegalAccessError("This is not child");
        return childPosition;
    }
}
