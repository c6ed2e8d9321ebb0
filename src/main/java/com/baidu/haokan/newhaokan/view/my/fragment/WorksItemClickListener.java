package com.baidu.haokan.newhaokan.view.my.fragment;

import android.view.View;

/**
 * Click on a row of a works (or other) list: the clicked view and its adapter position.
 */
public interface WorksItemClickListener {
    void onItemClick(View view, int position);
}
