package com.lorvidor.elvetor.view.ninegrid;

import android.content.Context;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import java.util.List;

public class NineGridViewAdapter {
    public NineGridViewAdapter(Context arg0, List<MessageResourceInfo> arg1) {
        // GEN
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<MessageResourceInfo> imgInfo) {
        // GEN hook
    }
}
