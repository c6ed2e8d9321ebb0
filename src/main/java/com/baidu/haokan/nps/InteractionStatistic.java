package com.baidu.haokan.nps;

/**
 * Statistic entry for the yylive interaction bundle, reporting under the source "yylive_interaction".
 */
public class InteractionStatistic extends StatisticEntry {
    @Override
    public String getSource() {
        return "yylive_interaction";
    }
}
