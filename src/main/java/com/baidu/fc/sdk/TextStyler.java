/*
 * Styles a TextView given a bold flag, through the implementation held in instance.
 */
package com.baidu.fc.sdk;

import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

public interface TextStyler {
    AtomicReference<TextStyler> instance = new AtomicReference();

    void setTextStyle(TextView textView, boolean bold);
}
