package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import java.util.ArrayList;
import java.util.List;

public class ReportTypeAdapter {
    private List<Integer> selectedIds;
    private boolean otherSelected;

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public boolean isOtherSelected() {
        return otherSelected;
    }

    public ReportTypeAdapter(UserReportActivity arg0, ArrayList<ReportItemData> arg1, WeakHandler arg2) {
        // GEN
    }
}
