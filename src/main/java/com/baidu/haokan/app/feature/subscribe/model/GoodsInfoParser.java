/*
 * Turns a goods JSON payload into a list of GoodsEntity objects and reads three top-level values
 * beside it: the show command, the total count and the layout. parseGoodsList walks the "goods"
 * array and builds a fresh entity for each element, copying its scalar fields, its per-platform
 * link object and its image list. The caller gets an empty list, not null, when that array is
 * absent. The parsing methods spell each JSON key as a literal rather than reading the public
 * key-name fields.
 */
package com.baidu.haokan.app.feature.subscribe.model;

import com.baidu.haokan.app.entity.GoodsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsInfoParser {

    /**
     * The parsing methods do not read these key-name strings, so editing one does not change what
     * gets parsed.
     */
    public String showGoodsCmdKey = "show_goods_cmd";
    public String goodsKey = "goods";
    public String originalGoodsIdKey = "originalGoodsId";
    public String originalTitleKey = "originalTitle";
    public String TITLE = "title";
    public String originalPriceKey = "originalPrice";
    public String priceKey = "price";
    public String slinkKey = "slink";
    public String commissionKey = "commission";
    public String platformKey = "platform";
    public String platformNameKey = "platformName";
    public String userNameKey = "userName";
    public String goodsStatusKey = "goodsStatus";
    public String shareStatusKey = "shareStatus";
    public String couponKey = "coupon";
    public String jxCouponKey = "jxCoupon";
    public String saleNumKey = "saleNum";
    public String isBindingVideoKey = "isBindingVideo";
    public String jumpDescKey = "jumpDesc";
    public String jumpUrlKey = "jumpUrl";
    public String nidKey = "nid";
    public String goodsIdKey = "goodsId";
    public String imageListKey = "imageList";
    public String IOS = "IOS";
    public String androidKey = "Android";
    public String h5Key = "h5";
    public String SRC = "src";

    /**
     * Needs a non-null data; a missing key gives an empty string.
     */
    public String getShowGoodsCmd(JSONObject data) {
        return data.optString("show_goods_cmd");
    }

    /**
     * Gives 0 when goods_total_num is missing or cannot be read as a number.
     */
    public int getGoodsTotalNum(JSONObject data) {
        return data.optInt("goods_total_num", 0);
    }

    /**
     * The only accessor here that accepts a null data, answering with the same empty string as for
     * a missing key.
     */
    public String getGoodsLayout(JSONObject data) {
        if (data != null) {
            return data.optString("goods_layout", "");
        }
        return "";
    }

    public List<GoodsEntity> parseGoodsList(JSONObject data) {
        List<GoodsEntity> goodsList = new ArrayList<>();
        GoodsEntity goodsEntity;
        GoodsEntity.ImageListBean imageListBean;
        // A missing or non-array goods value skips the loop entirely, so the result is an empty
        // list.
        JSONArray goods = data.optJSONArray("goods");
        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                JSONObject good = goods.optJSONObject(i);
                goodsEntity = new GoodsEntity();
                goodsEntity.setOriginalPrice(good.optString("originalGoodsId"));
                goodsEntity.setOriginalTitle(good.optString("originalTitle"));
                goodsEntity.setTitle(good.optString("title"));
                goodsEntity.setOriginalPrice(good.optString("originalPrice"));
                goodsEntity.setPrice(good.optString("price"));
                JSONObject slink = good.optJSONObject("slink");
                if (slink != null) {
                    // SlinkBean takes the iOS, Android and h5 links in that order; with no slink
                    // object the entity's link is never set.
                    goodsEntity.setSlink(new GoodsEntity.SlinkBean(slink.optString("IOS"),
                            slink.optString("Android"), slink.optString("h5")));
                }
                goodsEntity.setCommission(good.optString("commission"));
                goodsEntity.setPlatform(good.optInt("platform"));
                goodsEntity.setPlatformName(good.optString("platformName"));
                goodsEntity.setUserName(good.optString("userName"));
                goodsEntity.setGoodsStatus(good.optInt("goodsStatus"));
                goodsEntity.setShareStatus(good.optInt("shareStatus"));
                goodsEntity.setCoupon(good.optString("coupon"));
                goodsEntity.setSaleNum(good.optInt("saleNum", 0));
                goodsEntity.setIsBindingVideo(good.optInt("isBindingVideo"));
                goodsEntity.setJumpDesc(good.optString("jumpDesc"));
                goodsEntity.setJumpUrl(good.optString("jumpUrl"));
                goodsEntity.setNid(good.optString("nid"));
                goodsEntity.setGoodsId(good.optString("goodsId"));
                // When imageList is absent or not an array, the entity gets null rather than an
                // empty list, so readers must check for null; each image contributes only its src
                // string.
                Object object = good.optJSONArray("imageList");
                List<GoodsEntity.ImageListBean> imageList = null;
                if (object != null) {
                    imageList = new ArrayList<>();
                    JSONArray images = (JSONArray) object;
                    for (int j = 0; j < images.length(); j++) {
                        imageListBean = new GoodsEntity.ImageListBean(images.optJSONObject(j).optString("src"));
                        imageList.add(imageListBean);
                    }
                }
                goodsEntity.setImageList(imageList);
                // Items are appended in array order, so a list index matches the JSON index.
                goodsList.add(goodsEntity);
            }
        }
        return goodsList;
    }

}
