/*
 * Turns a JSON array of favorited items into FavoriteEntity objects: each element is parsed as a
 * video, converted, then given its show type and, for the collection template, a
 * VideoCollectionInfo built from its content object. Returns null for a null or empty array.
 */
package com.baidu.haokan.app.feature.collection;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteParser {
    /**
     * Any exception stops the loop and is swallowed, so the caller gets the entries added before
     * the failing element; for example, if the third item has no content object, getJSONObject
     * throws and a two-element list comes back.
     */
    public static ArrayList<FavoriteEntity> parseFavorites(JSONArray jsonArray, boolean flag, String module, String from) {
        ArrayList<FavoriteEntity> enityList = null;
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                // One parser, built from module and from, is reused for every element.
                VideoEntityParser parser = new VideoEntityParser(module, from);
                enityList = new ArrayList<FavoriteEntity>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    VideoEntity enity = parser.parseContentVideo(item);
                    FavoriteEntity eniyt_favorite = FavoriteEntity.converBean(enity);

                    if (null != item) {
                        JSONObject content = item.getJSONObject("content");
                        if (null != content) {
                            // Missing fields fall back to show type 1 and an empty label.
                            eniyt_favorite.videoShowType = content.optInt("video_show_type", 1);
                            eniyt_favorite.videoShowTypeText = content.optString("video_show_type_text", "");

                            // Only items whose template name is exactly collection get collection
                            // details; for other items videoCollectionInfo is not touched here.
                            if ("collection".equals(eniyt_favorite.tplName)) {
                                JSONObject collectionInfo = content.getJSONObject("collection_info");
                                if (null != collectionInfo) {
                                    VideoCollectionInfo info = new VideoCollectionInfo();
                                    info.collectionAuthor = collectionInfo.optString("collection_author");
                                    info.collectionFirstVid = collectionInfo.optString("collection_first_vid");
                                    info.collectionPic = collectionInfo.optString("collection_pic");
                                    info.collectionTotalPlaycnt = collectionInfo.optString("collection_total_playcnt");
                                    info.collectionVideoCount = collectionInfo.optInt("collection_video_count");
                                    eniyt_favorite.videoCollectionInfo = info;
                                }
                            }
                        }
                    }


                    enityList.add(eniyt_favorite);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enityList;
    }

}
