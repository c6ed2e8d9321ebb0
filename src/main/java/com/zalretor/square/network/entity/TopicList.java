/*
 * Holds one page of topics: a has-more flag, a previous_id string and the TopicBean items, with
 * chained setters.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {

    /**
     * has_more : 1
     * previous_id : 2
     */

    private int has_more;
    /**
     * previous_id is kept as text even though the sample value is numeric.
     */
    private String previous_id;
    /**
     * items is stored and returned by reference and stays null when the source omits it.
     */
    private List<TopicBean> items;


    public String getPrevious_id() {
        return previous_id;
    }

    public TopicList setPrevious_id(String previous_id) {
        this.previous_id = previous_id;
        return this;
    }

    public int getHas_more() {
        return has_more;
    }

    public TopicList setHas_more(int has_more) {
        this.has_more = has_more;
        return this;
    }

    public List<TopicBean> getItems() {
        return items;
    }

    public TopicList setItems(List<TopicBean> items) {
        this.items = items;
        return this;
    }
}
