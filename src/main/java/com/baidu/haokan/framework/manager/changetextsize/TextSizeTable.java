/*
 * Holds one shared static table with two rows of four integers each.
 */
package com.baidu.haokan.framework.manager.changetextsize;

public class TextSizeTable {
    public static int[][] sizeTable = {{14, 16, 17, 19}, {13, 15, 16, 18}};
}
