/*
 * Statistic entry whose getSource returns the fixed tag "medialive"; StatisticRouter registers it
 * for the live bundle.
 */
package com.baidu.haokan.nps;

public class MediaLiveEntry extends StatisticEntry {
    @Override
    public String getSource() {
        return "medialive";
    }
}
