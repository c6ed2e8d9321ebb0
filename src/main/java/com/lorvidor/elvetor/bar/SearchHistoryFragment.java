package com.lorvidor.elvetor.bar;

/** The search box laid over the bar screens (BarSearchActivity, BarSearchShowActivity). */
public class SearchHistoryFragment extends SearchFragment {
    public void setKeyWords(String keyWords) {
        setKeyword(keyWords);
    }

    public void refresh() {
        clearSearch();
    }
}
