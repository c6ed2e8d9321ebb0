package com.baidu.haokan.app.feature.creator.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A video category of the publisher: its id, its name and its sub-categories. Categories travel
 * between the category pickers as intent extras.
 */
public class FeedCats implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private List<Child> child = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The sub-categories; never null.
     */
    public List<Child> getChild() {
        return child;
    }

    public void setChild(List<Child> child) {
        this.child = child == null ? new ArrayList<Child>() : child;
    }

    /**
     * A sub-category (or a top category shown as a row): its id and name.
     */
    public static class Child implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
