/*
 * Mutable start/end pair where -1 means not set; the setters return this for chaining, e.g. new
 * IndexRange().setStart(2).setEnd(5).
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class IndexRange {
    public int start = -1;
    public int end = -1;

    public int getStart() {
        return start;
    }

    public IndexRange setStart(int start) {
        this.start = start;
        return this;
    }

    public int getEnd() {
        return end;
    }

    public IndexRange setEnd(int end) {
        this.end = end;
        return this;
    }
}
