/*
 * Base fragment for live screens whose class loading runs the shared initialization.
 */
package com.zalretor.live.base;

import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;

public abstract class LiveBaseFragment<T extends BasePresenter> extends BaseFragment<T> {
	static {
		AppInitializer.init();
	}
}
