/*
 * Receives tab selection changes forwarded by CoordinatorTabLayout, each with the tab's current
 * position.
 */
package com.lorvidor.elvetor.chatgroup.view.list_view;

import com.google.android.material.tabs.TabLayout;

public interface OnTabSelectedListener {

  void onTabSelected(TabLayout.Tab tab, int position);

  void onTabUnselected(TabLayout.Tab tab, int position);

  void onTabReselected(TabLayout.Tab tab, int position);
}
