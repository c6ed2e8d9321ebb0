package com.lorvidor.elvetor.ui.feed;

import android.util.SparseIntArray;

/**
 * Remembers where the user is in the four-feed grid.
 *
 * <p>The grid is a vertical list of rows; each row pages horizontally. For every row the mapper
 * keeps the page last shown in it ({@link #getColumn(int)} / {@link #getIndex(int)}, both read
 * the same value), and it keeps the row and page in front ({@link #getCurrentRow()},
 * {@link #getCurrentPos()}). The column layout keeps its own per-position column and row indexes
 * ({@link #getColumnIndex(int)}, {@link #getRowIndex(int)}) and the list position in front
 * ({@link #getCurrentPosition()}, changed through {@link #switchPosition(int)} when the feed
 * settles on a row, which also makes that row the row in front).
 */
public class ColumnIndexMapper {
    private static ColumnIndexMapper sInstance;

    /** row -> page shown in that row */
    private final SparseIntArray rowPages = new SparseIntArray();
    /** list position -> column index (column layout) */
    private final SparseIntArray columnIndexes = new SparseIntArray();
    /** list position -> row index (column layout) */
    private final SparseIntArray rowIndexes = new SparseIntArray();

    private int currentRow;
    private int currentPos;
    private int currentPosition;
    private boolean firstResumePending = true;

    public static synchronized ColumnIndexMapper getInstance() {
        if (sInstance == null) {
            sInstance = new ColumnIndexMapper();
        }
        return sInstance;
    }

    /** The page in front in the current row. */
    public synchronized int getCurrentColumn() {
        return rowPages.get(currentRow, 0);
    }

    /** Key part naming the row in front, used to tell the same video in two rows apart. */
    public synchronized String getIndex() {
        return String.valueOf(currentRow);
    }

    /** The page of the row in front as last recorded. */
    public synchronized int getCurrentPos() {
        return currentPos;
    }

    /** The row in front. */
    public synchronized int getCurrentIndex() {
        return currentRow;
    }

    public synchronized int getCurrentRow() {
        return currentRow;
    }

    /** The page last shown in {@code row}; 0 for a row not seen yet. */
    public synchronized int getColumn(int row) {
        return rowPages.get(row, 0);
    }

    /** Forgets the pages of all rows and goes back to row 0, page 0. */
    public synchronized void reset() {
        rowPages.clear();
        currentRow = 0;
        currentPos = 0;
    }

    /** Makes {@code row} the row in front, showing {@code page}. */
    public synchronized void setPosition(int row, int page) {
        currentRow = row;
        currentPos = page;
        rowPages.put(row, page);
    }

    public synchronized boolean isFirstResumePending() {
        return firstResumePending;
    }

    public synchronized void setFirstResumePending(boolean firstResumePending) {
        this.firstResumePending = firstResumePending;
    }

    /** Same as {@link #getColumn(int)}. */
    public synchronized int getIndex(int row) {
        return rowPages.get(row, 0);
    }

    /** Stores the page shown in {@code row} without changing the row in front. */
    public synchronized void setIndex(int row, int page) {
        rowPages.put(row, page);
    }

    /** A page was selected in {@code row}: that row and page are now in front. */
    public synchronized void recordPosition(int row, int page) {
        setPosition(row, page);
    }

    /** The row in front: the feed inserts new rows just past it and then moves to the first of them. */
    public synchronized int getLastIndex() {
        return currentRow;
    }

    public synchronized int getColumnIndex(int position) {
        return columnIndexes.get(position, 0);
    }

    public synchronized void setColumnIndex(int position, int column) {
        columnIndexes.put(position, column);
    }

    public synchronized void setRowIndex(int position, int row) {
        rowIndexes.put(position, row);
    }

    public synchronized int getRowIndex(int position) {
        return rowIndexes.get(position, 0);
    }

    public synchronized int getCurrentPosition() {
        return currentPosition;
    }

    /** Makes {@code position} the list position and row in front and returns the previous one. */
    public synchronized int switchPosition(int position) {
        int previous = currentPosition;
        currentPosition = position;
        setPosition(position, rowPages.get(position, 0));
        return previous;
    }

    /** Forgets everything, as when the feed screen goes away. */
    public synchronized void release() {
        clear();
        firstResumePending = true;
    }

    /** Forgets all rows, columns and positions. */
    public synchronized void clear() {
        rowPages.clear();
        columnIndexes.clear();
        rowIndexes.clear();
        currentRow = 0;
        currentPos = 0;
        currentPosition = 0;
    }

    /** The column index of a list position given as a number of any kind; 0 when not a number. */
    public int getColumnIndex(Object position) {
        return position instanceof Number ? getColumnIndex(((Number) position).intValue()) : 0;
    }
}
