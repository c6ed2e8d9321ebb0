package com.baidu.haokan.nps;

/**
 * Statistic entry for the yylive liveroom bundle, reporting under the source "yylive_liveroom".
 */
public class LiveRoomStatistic extends StatisticEntry {
    @Override
    public String getSource() {
        return "yylive_liveroom";
    }
}
