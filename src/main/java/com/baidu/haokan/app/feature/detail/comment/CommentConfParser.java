/*
 * Turns a server response into a CommentConf by reading data.comment_conf and copying the switch
 * and text strings of its img and gif entries. A missing img or gif entry keeps the CommentConf
 * defaults. A missing data or comment_conf object, or any exception while reading, yields null
 * instead of a partial config.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.text.TextUtils;

import com.baidu.haokan.app.data.JsonBaseReader;
import com.baidu.haokan.app.feature.detail.CommentConf;

import org.json.JSONObject;

public class CommentConfParser extends JsonBaseReader<CommentConf> {

    public void setCommentRequestCmd(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
        }
    }

    public CommentConf parse(JSONObject jsonObject) {

        try {

            CommentConf commentConf = new CommentConf();
            JSONObject dataJson = null;
            if (jsonObject != null && jsonObject.has("data")) {
                dataJson = jsonObject.getJSONObject("data");
            }
            JSONObject commentConfJson = null;
            if (dataJson != null && dataJson.has("comment_conf")) {
                commentConfJson = dataJson.getJSONObject("comment_conf");
            } else {
                // Returns null, not an empty config, when the response lacks comment_conf.
                return null;
            }
            if (commentConfJson != null && commentConfJson.has("img")) {
                JSONObject imgJson = commentConfJson.getJSONObject("img");
                if (imgJson != null) {
                    // getString throws when switch or text is absent, which drops the whole config
                    // in the catch below.
                    commentConf.img.switchOPen = imgJson.getString("switch");
                    commentConf.img.text = imgJson.getString("text");
                }
            }

            if (commentConfJson != null && commentConfJson.has("gif")) {
                JSONObject gifJson = commentConfJson.getJSONObject("gif");
                if (gifJson != null) {
                    commentConf.gif.switchOPen = gifJson.getString("switch");
                    commentConf.gif.text = gifJson.getString("text");
                }
            }
            return commentConf;
        } catch (Exception e) {
        }
        return null;
    }
}
