package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.param.VideoEntity;
import java.util.List;

public class RecyclerViewGridAdapter {
    private Object player;

    public Object getPlayer() {
        return player;
    }

    public RecyclerViewGridAdapter(UGCHostActivity arg0, List<VideoEntity> arg1, WeakHandler arg2) {
        // GEN
    }

    public void notifyDataSetChanged() {
        // GEN
    }
}
