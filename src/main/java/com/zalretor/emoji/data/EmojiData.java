/*
 * Wraps one batch of EmojiEntity items with a has_more value. The setters return this, so a batch
 * can be built in one chained expression.
 */
package com.zalretor.emoji.data;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : 表情
 */
public class EmojiData implements Serializable {

    private int has_more;
    private List<EmojiEntity> items;

    public int getHas_more() {
        return has_more;
    }

    public EmojiData setHas_more(int has_more) {
        this.has_more = has_more;
        return this;
    }

    public List<EmojiEntity> getItems() {
        return items;
    }

    public EmojiData setItems(List<EmojiEntity> items) {
        this.items = items;
        return this;
    }
}
