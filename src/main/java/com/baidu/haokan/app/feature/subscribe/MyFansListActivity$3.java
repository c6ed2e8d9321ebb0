package com.baidu.haokan.app.feature.subscribe;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press does nothing on these lists; it is consumed so that it is not taken for a tap.
 */
public class MyFansListActivity$3 implements AdapterView.OnItemLongClickListener {
    public final MyFansListActivity activity;

    public MyFansListActivity$3(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
