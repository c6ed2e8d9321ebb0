package com.baidu.haokan.external.reporting;

/**
 * Process-wide pop-up state: whether the sign-in pop-up or a guide pop-up shows now, and the
 * switch that turns the sign-in pop-ups off.
 */
public class AppConfig2 {
    /** The sign-in pop-up page shows now; a second one does not open over it. */
    public static volatile boolean isLoginPopShowing;
    /** A guide pop-up (dialog presenter) shows now. */
    public static volatile boolean isPopupShowing;
    /** Turns every sign-in pop-up off, whatever their quotas. */
    public static volatile boolean loginPopDisabled;
    /** The push-permission guide page shows now; a second one does not open over it. */
    public static volatile boolean pushGuideShowing;
}
