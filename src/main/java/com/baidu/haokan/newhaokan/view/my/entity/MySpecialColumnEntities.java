/*
 * Parses one page of purchased special columns from a JSON response into a list of entries plus
 * paging fields. Each element of the list array pairs a column_info object and an author_info
 * object with order fields such as prices, payment time and status, and these are copied into a
 * MySpecialColumnEntity with its nested author part, column part and image list. The parse never
 * throws: any exception is printed and the object is returned with its list still at the default.
 */
package com.baidu.haokan.newhaokan.view.my.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySpecialColumnEntities {

    /**
     * Derived from whether the response's list array is non-empty, not read from a server field.
     */
    public boolean hasMore;
    /**
     * Page number, starting at 1; the parser leaves it at 1.
     */
    public int pn;
    public ArrayList<MySpecialColumnEntity> list;

    public MySpecialColumnEntities() {
        hasMore = false;
        pn = 1;
        list = new ArrayList<MySpecialColumnEntity>();
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean mHasMore) {
        hasMore = mHasMore;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int mPn) {
        pn = mPn;
    }

    public static MySpecialColumnEntities parseSpecialColumnFromJson(JSONObject jObj) {
        MySpecialColumnEntities dataEntities = new MySpecialColumnEntities();

        try {

            // If jObj is null this call throws, the catch below absorbs it, and the caller gets
            // the defaults: hasMore false, pn 1 and an empty list.
            JSONArray jAry = jObj.optJSONArray("list");
            // hasMore counts raw array elements, so a page of 3 elements that are all skipped
            // below still reports true with an empty list.
            dataEntities.hasMore = jAry == null || jAry.length() <= 0 ? false : true;
            if (jAry != null && jAry.length() > 0) {
                ArrayList<MySpecialColumnEntity> mList = new ArrayList<MySpecialColumnEntity>();
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject jo = jAry.optJSONObject(i);

                    if (jo != null) {
                        MySpecialColumnEntity mySpecialColumnEntity = new MySpecialColumnEntity();
                        JSONObject dataJo = jo.optJSONObject("column_info");
                        JSONObject authorJo = jo.optJSONObject("author_info");
                        // Elements lacking either column_info or author_info are dropped entirely;
                        // for example 3 elements with one missing author_info produce 2 entries.
                        if (authorJo != null && dataJo != null) {
                            mySpecialColumnEntity.authorInfo.attention = authorJo.optBoolean("attention", false);
                            mySpecialColumnEntity.authorInfo.avatar = authorJo.optString("avatar");
                            mySpecialColumnEntity.authorInfo.title = authorJo.optString("title");
                            mySpecialColumnEntity.authorInfo.thirdId = authorJo.optString("third_id");

                            mySpecialColumnEntity.columnInfo.chapterNum = dataJo.optInt("chapter_num");
                            mySpecialColumnEntity.columnInfo.mthid = dataJo.optString("mthid");
                            mySpecialColumnEntity.columnInfo.payMoney = dataJo.optString("pay_money");
                            mySpecialColumnEntity.columnInfo.payMoneyBean = dataJo.optString("pay_money_bean");
                            mySpecialColumnEntity.columnInfo.title = dataJo.optString("title");

                            JSONArray ja = dataJo.optJSONArray("imageurls");
                            // With no images the column keeps the empty list set by its own
                            // constructor instead of null.
                            if (ja != null && ja.length() > 0) {
                                ArrayList<MySpecialColumnImageUrlEntity> viewList = new ArrayList<MySpecialColumnImageUrlEntity>();
                                for (int j = 0; j < ja.length(); j++) {
                                    MySpecialColumnImageUrlEntity mySpecialColumnImageUrlEntity = new MySpecialColumnImageUrlEntity();
                                    JSONObject view_jo = ja.optJSONObject(j);
                                    // Non-object image elements are skipped, so viewList can be
                                    // shorter than the array.
                                    if (view_jo != null) {
                                        mySpecialColumnImageUrlEntity.height = view_jo.optInt("height");
                                        mySpecialColumnImageUrlEntity.width = view_jo.optInt("width");
                                        mySpecialColumnImageUrlEntity.picUrl = view_jo.optString("pic_url");
                                        mySpecialColumnImageUrlEntity.url = view_jo.optString("url");
                                        mySpecialColumnImageUrlEntity.webpUrl = view_jo.optString("webp_url");
                                        viewList.add(mySpecialColumnImageUrlEntity);
                                    }
                                }
                                mySpecialColumnEntity.columnInfo.imageUrls = viewList;
                            }

                            mySpecialColumnEntity.createTime = jo.optString("create_time");
                            mySpecialColumnEntity.currencyType = jo.optString("currency_type");
                            mySpecialColumnEntity.deviceType = jo.optString("device_type");
                            mySpecialColumnEntity.mthid = jo.optString("mthid");
                            mySpecialColumnEntity.vid = jo.optString("nid");
                            mySpecialColumnEntity.orderStatus = jo.optString("order_status");
                            mySpecialColumnEntity.payMoney = jo.optString("pay_money");
                            mySpecialColumnEntity.payTime = jo.optString("pay_time");
                            mySpecialColumnEntity.promoMoney = jo.optString("promo_money");
                            mySpecialColumnEntity.totalMoney = jo.optString("total_money");
                            mySpecialColumnEntity.unitPrice = jo.optString("unit_price");

                            mList.add(mySpecialColumnEntity);
                        }
                    }
                }
                // The list is replaced only after the whole loop finishes, so an exception partway
                // through leaves the default empty list even though hasMore may already be true.
                dataEntities.list = mList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataEntities;
    }

}
