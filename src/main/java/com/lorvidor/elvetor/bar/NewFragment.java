/*
 * Newest-categories page: fetchData marks list type 2 as newbar and loads from offset 0 with the
 * page size of 30 set in onStart. After a load-more, loadState becomes 2 if items arrived and
 * stays 1 otherwise.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.param.CategoryData;

import java.util.List;

public class NewFragment extends BarBaseFragment {

	@Override
	public void onStart() {
		super.onStart();
		pageSize = 30;
	}

	@Override
	protected void fetchData() {
		loadState = 1;
		setup(2, "newbar");
		if (presenter != null) {
			presenter.loadNew(0, pageSize);
		}
	}

	@Override
	public void onLoadedMore(List<CategoryData> data) {
		super.onLoadedMore(data);
		if (data != null && !data.isEmpty()) {
			loadState = 2;
		} else {
			loadState = 1;
		}
	}

	@Override
	public void onFollowChanged(int position, boolean follow) {
		super.onFollowChanged(position, follow);
	}
}
