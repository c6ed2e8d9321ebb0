/*
 * Stand-in for SmartRefreshLayout 1.1 (scwang), which no registry serves: only the members that the
 * project calls.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
