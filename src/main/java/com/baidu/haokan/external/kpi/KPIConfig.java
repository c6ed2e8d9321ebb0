package com.baidu.haokan.external.kpi;

/**
 * UBC event ids that the pages report under.
 */
public class KPIConfig {
    /** A search started from the search box's suggestion panel. */
    public static final String EVENT_ID_233 = "233";
}
