/*
 * Holds run-type tags built as "aps_" plus a number, and shared integer status codes.
 */
package com.baidu.haokan.app.feature.aps;

public class ApsConstants {

    public static final String apsVersionTag118 = String.format("aps_%s", "118");
    public static final String apsVersionTag44 = String.format("aps_%s", "44");

    public static int STATUS_OK = 0;
    public static int STATUS_ERROR = -1;
}
