package com.baidu.haokan.widget.recyclerview;

import java.util.ArrayList;
import java.util.List;

public class GridArranger<T> {

    public int rows;
    public int columns;

    public GridArranger(int rows, int columns) {
        // Zero rows or columns would make toGridIndex divide by zero.
        if (rows <= 0 || columns <= 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * pads the {@code srcList} to match the dimensions of the grid
     *
     * @param srcList list
     * @return the rearranged list, padded with nulls to whole pages
     */
    public List<T> padToGrid(List<T> srcList) {
        List<T> paddedArrayList = new ArrayList<>();

        int expectListSize = rows * columns;
        int listSize = srcList.size();

        // Rounds up to whole pages, so an empty list still gives one page of nulls. With 2 rows, 3
        // columns and 7 items, the result holds 12 slots.
        int expectedSize;
        if (listSize < expectListSize) {
            expectedSize = expectListSize;
        } else if (listSize % expectListSize == 0) {
            expectedSize = listSize;
        } else {
            expectedSize = expectListSize * (listSize / expectListSize + 1);
        }

        for (int i = 0; i < expectedSize; i++) {
            int index = toGridIndex(i, rows, columns);

            // Slots past the end of the source list become null padding.
            if (index < 0 || index >= listSize) {
                paddedArrayList.add(null);
            } else {
                paddedArrayList.add(srcList.get(index));
            }
        }

        return paddedArrayList;
    }

    /**
     * gets the source index for a position in the gridded list
     *
     * @param linearIndex linearIndex
     * @param row         row
     * @param column      column
     * @return the index in the source list
     */
    public int toGridIndex(int linearIndex, int row, int column) {

        // counter is the page number. Each page maps only onto its own block of row * column
        // source items.
        int counter = linearIndex / (row * column);
        int i = linearIndex % (row * column);

        int layoutIndex;
        // i / row is the column and i % row is the row, so a column-major slot is read from a
        // row-major source. For example, with 3 rows and 4 columns, i = 5 gives 1 + 2 * 4 = 9.
        if (i % row == 0) {
            layoutIndex = i / row + (counter * row * column);
        } else if (i % row == 1) {
            layoutIndex = i / row + (column) + (counter * row * column);
        } else {
            layoutIndex = (i / row + ((i % row) * column)) + (counter * row * column);
        }
        return layoutIndex;
    }
}
