package com.baidu.message.im.ui.fragment;

import androidx.fragment.app.Fragment;

import com.baidu.android.imsdk.IMListener;

/**
 * Base of the chat screen's fragments (the message list and the input bar); the input bar
 * registers itself with the ListenerRegistry as an IM listener.
 */
public abstract class AbstractFragment extends Fragment implements IMListener {
}
