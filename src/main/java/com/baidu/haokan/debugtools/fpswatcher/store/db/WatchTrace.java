/*
 * Holds one row of the Trace table as a serializable value. TraceDao fills each field through its
 * setter from the matching column, and the fields are also public.
 */
package com.baidu.haokan.debugtools.fpswatcher.store.db;

import java.io.Serializable;

public class WatchTrace implements Serializable {


    /**
     * Comes from the autoincrement primary key, so it only has meaning for rows read back from the
     * table.
     */
    public int id;
    public String lossTime;
    /**
     * Read with getLong from the integer costTime column.
     */
    public long costTime;
    public int count;
    public String trace;
    public String introTrace;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLossTime() {
        return lossTime;
    }

    public void setLossTime(String lossTime) {
        this.lossTime = lossTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getIntroTrace() {
        return introTrace;
    }

    public void setIntroTrace(String introTrace) {
        this.introTrace = introTrace;
    }

    @Override
    public String toString() {
        // lossTime is printed without quotes, while trace and introTrace are wrapped in single
        // quotes.
        return "WatchTrace{" +
                "id=" + id +
                ", lossTime=" + lossTime +
                ", costTime=" + costTime +
                ", count=" + count +
                ", trace='" + trace + '\'' +
                ", introTrace='" + introTrace + '\'' +
                '}';
    }
}
