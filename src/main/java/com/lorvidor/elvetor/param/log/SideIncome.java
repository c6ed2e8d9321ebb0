/*
 * SideEvent subclass that only names its type myincome. Its body holds just the source written by
 * the SideEvent constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

@Deprecated
public class SideIncome extends SideEvent {

    /**
     * 构造函数
     *
     * @param source
     */
    public SideIncome(EMConstant.SideSource source) {
        super(source);
    }

    @Override
    public String getEventType() {
        return "myincome";
    }
}
