package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.CloudAddActivity;
import java.util.List;
import java.util.Map;

public class CloudAdapter {
    private List<String> selectedKeys;

    public CloudAdapter(CloudAddActivity arg0, List<SectionItem> arg1, Map<String,Integer> arg2, Map<String,Boolean> arg3) {
        // GEN
    }

    public void setSelectedKeys(List<String> selectedKeys) {
        this.selectedKeys = selectedKeys;
    }

    public Object setOnKeysChangedListener(OnKeysChangedListener arg0) {
        return null; // GEN
    }

    public void resetSelectedKeys(List<String> arg0) {
        // GEN
    }

    public static class SectionItem {
    }

    public interface OnKeysChangedListener {
        void onKeysChanged(List<String> keys);
    }
}
