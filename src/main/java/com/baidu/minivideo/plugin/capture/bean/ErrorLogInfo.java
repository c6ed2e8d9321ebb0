package com.baidu.minivideo.plugin.capture.bean;

/**
 * An error of the capture flow, sent on to the capture plug-in as JSON (Gson) to be reported:
 * its log name and type, the message, and whether to report it.
 */
public class ErrorLogInfo {
    public String name;
    public int type;
    public String msg;
    public boolean doReport;
}
