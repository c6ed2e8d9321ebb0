package com.baidu.haokan.nps;

/**
 * Statistic entry for the yylive entrance bundle, reporting under the source "yylive_entrance".
 */
public class EntranceStatistic extends StatisticEntry {
    @Override
    public String getSource() {
        return "yylive_entrance";
    }
}
