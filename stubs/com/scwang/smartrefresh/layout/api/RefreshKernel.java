/*
 * Stand-in for SmartRefreshLayout 1.1 (scwang), which no registry serves: only the members that the
 * project calls.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();

    /** Asks the layout to fill the area behind the given header or footer with a colour. */
    RefreshKernel requestDrawBackgroundFor(@NonNull RefreshInternal internal, int backgroundColor);
}
