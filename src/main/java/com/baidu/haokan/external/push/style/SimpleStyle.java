/*
 * Video notification style with the play icon hidden; the flag is set after the parent constructor
 * runs.
 */
package com.baidu.haokan.external.push.style;

import android.content.Context;

import com.baidu.titan.sdk.runtime.FieldHolder;

public class SimpleStyle extends VideoStyle {
    public transient /* synthetic */ FieldHolder $fh;

    public SimpleStyle(Context context) {
        super(context);
        playIconVisible = false;
    }
}
