package com.baidu.haokan.app.feature.videohall.fragment;

public class VideoChannelListFragment {
}
