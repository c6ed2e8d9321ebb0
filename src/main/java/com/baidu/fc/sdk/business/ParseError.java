package com.baidu.fc.sdk.business;

/**
 * Why an ad response or one of its ads was dropped. Reported as a discard event: the type says
 * at which step it failed, the reason which check failed.
 */
public class ParseError extends Exception {
    /** The response as a whole could not be read. */
    public static final int TYPE_PARSE = 1;
    /** An ad lacks a field that its template needs. */
    public static final int TYPE_CONTENT = 2;
    /** An ad came in while the list was being scrolled and could not be inserted. */
    public static final int TYPE_SMOOTH_SCROLL = 3;
    /** Reason of a smooth-scroll drop. */
    public static final int REASON_SMOOTH_SCROLL = 1;

    public final int mType;
    public final int mReason;
    public String mTplName;
    public String mPid;
    public String mExtraParam;

    public ParseError(int type, int reason, String tplName) {
        super("type " + type + ", reason " + reason + (tplName == null ? "" : ", template " + tplName));
        this.mType = type;
        this.mReason = reason;
        this.mTplName = tplName;
    }

    /**
     * @param extraParam the response's extra parameter, reported with the discard
     */
    public static ParseError parseError(int reason, String extraParam) {
        ParseError error = new ParseError(TYPE_PARSE, reason, null);
        error.mExtraParam = extraParam;
        return error;
    }

    public static ParseError parseError(int reason, String extraParam, String pid) {
        ParseError error = parseError(reason, extraParam);
        error.mPid = pid;
        return error;
    }

    public static ParseError contentError(int reason, String tplName) {
        return new ParseError(TYPE_CONTENT, reason, tplName);
    }

    public static ParseError smoothScroll(String tplName) {
        return new ParseError(TYPE_SMOOTH_SCROLL, REASON_SMOOTH_SCROLL, tplName);
    }
}
