package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** One page of the users that this user called lately. */
public class RecentCallees {
    /** The page with no callees. */
    public static final RecentCallees EMPTY = new RecentCallees(Collections.<Callee>emptyList());

    @SerializedName("callees")
    private List<Callee> callees;

    public RecentCallees() {
    }

    public RecentCallees(List<Callee> callees) {
        this.callees = callees;
    }

    public List<Callee> getCallees() {
        return callees;
    }
}
