package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.param.VideoEntity;
import java.util.List;

public class RecyclerViewGridAdapter {
    private com.lorvidor.elvetor.adapter.RecyclerViewGridAdapter player;

    public com.lorvidor.elvetor.adapter.RecyclerViewGridAdapter getPlayer() {
        return player;
    }

    public RecyclerViewGridAdapter(UGCHostActivity arg0, List<VideoEntity> arg1, WeakHandler arg2) {
    }

    public void notifyDataSetChanged() {
    }

    public void stop() {
    }
}
