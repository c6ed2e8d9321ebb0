/*
 * Notice event built on SideEvent. One constructor logs only the source, and the other also writes
 * an integer type key.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

@Deprecated
public class SideNotice extends SideEvent {

    public SideNotice(EMConstant.SideSource source) {
        super(source);
    }

    public SideNotice(EMConstant.SideSource source, int type) {
        super(source);
        // Runs after super, so body already holds source and ends up with both keys, e.g. {source,
        // type: 2}.
        try {
            this.body.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "notice";
    }
}
