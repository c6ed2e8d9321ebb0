/*
 * Holds a charm value and level; the @SerializedName keys match the field names, so Gson reads
 * charm_value and charm_level straight into them.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

public class CharmData {

    /**
     * Starts at 0, so a payload without charm_value leaves it at zero.
     */
    @SerializedName("charm_value")
    private long charm_value = 0;

    @SerializedName("charm_level")
    private int charm_level;

    public long getCharm_value() {
        return charm_value;
    }

    public void setCharm_value(long charm_value) {
        this.charm_value = charm_value;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(int charm_level) {
        this.charm_level = charm_level;
    }


}
