/*
 * Reports the live session id as the decimal text of KpiUtils.getResetTime(), so the id changes
 * only when that reset time does.
 */
package com.baidu.haokan.medialive.sessionid;

import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.searchbox.live.interfaces.service.ext.ExtSessionIdService;

public class ExtSessionIdServiceImpl implements ExtSessionIdService {

    @Override
    public String getSessionId() {
        return KpiUtils.getResetTime() + "";
    }

}
