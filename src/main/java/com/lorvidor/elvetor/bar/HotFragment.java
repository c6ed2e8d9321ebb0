/*
 * Hot category page: fetchData marks list type 1 as hotbar and loads from offset 0 with the page
 * size of 10 set in onStart. loadState is 1 while loading, then becomes 2 or 0 depending on
 * whether the refresh returned items.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.param.CategoryData;

import java.util.List;

public class HotFragment extends BarBaseFragment {


	@Override
	public void onStart() {
		super.onStart();
		pageSize = 10;
	}

	@Override
	protected void fetchData() {
		setup(1, "hotbar");
		if (presenter != null) {
			loadState = 1;
			presenter.loadHot(0, pageSize);
		}
	}

	@Override
	public void onRefreshed(List<CategoryData> data) {
		super.onRefreshed(data);
		if (data != null && !data.isEmpty()) {
			loadState = 2;
		} else {
			loadState = 0;
		}
	}

	@Override
	public void onFollowChanged(int position, boolean follow) {
		super.onFollowChanged(position, follow);
	}
}
