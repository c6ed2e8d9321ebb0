package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.adapter.ReportTypeAdapter;

public class NoScrollListView {
    private ReportTypeAdapter adapter;

    public void setAdapter(ReportTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
