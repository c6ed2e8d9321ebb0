/*
 * Contract, exposed as an ARouter provider, for starting a live stream from an activity.
 */
package com.zalretor.live;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LiveService extends IProvider {

  void startStream(FragmentActivity activity);
}
