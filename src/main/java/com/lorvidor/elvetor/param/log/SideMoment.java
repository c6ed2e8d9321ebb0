/*
 * SideEvent subclass typed moment, whose body carries nothing beyond the source string written by
 * SideEvent.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

@Deprecated
public class SideMoment extends SideEvent {
    /**
     * 构造函数
     * @param source
     */
    public SideMoment(EMConstant.SideSource source) {
        super(source);
    }

    @Override
    public String getEventType() {
        return "moment";
    }
}
