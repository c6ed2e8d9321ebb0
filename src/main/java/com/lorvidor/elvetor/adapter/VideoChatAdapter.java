package com.lorvidor.elvetor.adapter;

import androidx.fragment.app.FragmentActivity;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import java.util.List;

public class VideoChatAdapter {
    private List<VideoChat> data;

    public VideoChatAdapter(FragmentActivity arg0) {
    }

    public void setData(List<VideoChat> data) {
        this.data = data;
    }

    public Object setListener(Object arg0) {
        return null;
    }
}
