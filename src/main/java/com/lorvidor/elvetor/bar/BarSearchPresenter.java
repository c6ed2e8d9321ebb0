package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.param.CategoryData;
import java.util.List;

public class BarSearchPresenter {
    public void setInitialData(List<CategoryData> arg0, List<CategoryData> arg1) {
    }
}
