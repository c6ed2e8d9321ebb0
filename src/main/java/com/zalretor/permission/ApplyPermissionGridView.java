/*
 * A GridView subclass that only forwards the three standard view constructors to GridView, so it
 * behaves exactly like a plain GridView while keeping its own type for layouts.
 */
package com.zalretor.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ApplyPermissionGridView extends GridView {

    public ApplyPermissionGridView(Context context){
        super(context);
    }

    public ApplyPermissionGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ApplyPermissionGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
}
