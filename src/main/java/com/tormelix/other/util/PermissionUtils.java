package com.tormelix.other.util;

import android.app.Activity;

/** Holds the page that asks for permissions, which the activity tracker leaves out. */
public class PermissionUtils {

    public static class PermissionActivity extends Activity {
    }
}
