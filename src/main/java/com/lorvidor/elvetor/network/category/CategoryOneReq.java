/*
 * Request body carrying one category id, written by Gson as category_id.
 */
package com.lorvidor.elvetor.network.category;

@Deprecated
public class CategoryOneReq {
    private int category_id;

    public CategoryOneReq(){}

    public CategoryOneReq(int category_id) {
        this.category_id = category_id;
    }
}
