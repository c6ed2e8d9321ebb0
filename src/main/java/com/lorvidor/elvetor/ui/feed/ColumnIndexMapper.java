package com.lorvidor.elvetor.ui.feed;

public class ColumnIndexMapper {
    private static ColumnIndexMapper sInstance;
    private Object currentColumn;
    private String index;
    private int currentPos;
    private int currentIndex;
    private int currentRow;
    private boolean firstResumePending;
    private int lastIndex;
    private Object currentPosition;

    public static synchronized ColumnIndexMapper getInstance() {
        if (sInstance == null) {
            sInstance = new ColumnIndexMapper();
        }
        return sInstance;
    }

    public Object getCurrentColumn() {
        return currentColumn;
    }

    public String getIndex() {
        return index;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public int getColumn(int arg0) {
        return 0; // GEN
    }

    public void reset() {
        // GEN
    }

    public void setPosition(int arg0, int arg1) {
        // GEN
    }

    public boolean isFirstResumePending() {
        return firstResumePending;
    }

    public void setFirstResumePending(boolean firstResumePending) {
        this.firstResumePending = firstResumePending;
    }

    public int getIndex(int arg0) {
        return 0; // GEN
    }

    public void setIndex(int arg0, int arg1) {
        // GEN
    }

    public void recordPosition(int arg0, int arg1) {
        // GEN
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int getColumnIndex(int arg0) {
        return 0; // GEN
    }

    public void setColumnIndex(int arg0, int arg1) {
        // GEN
    }

    public void setRowIndex(int arg0, int arg1) {
        // GEN
    }

    public int getRowIndex(int arg0) {
        return 0; // GEN
    }

    public Object getCurrentPosition() {
        return currentPosition;
    }

    public int switchPosition(int arg0) {
        return 0; // GEN
    }

    public void release() {
        // GEN
    }

    public void clear() {
        // GEN
    }

    public int getColumnIndex(Object arg0) {
        return 0; // GEN
    }
}
