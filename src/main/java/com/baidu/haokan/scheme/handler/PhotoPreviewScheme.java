/*
 * Opens the photo preview screen from a scheme, either for a single image URL or for a JSON array
 * of images starting at a given position. handle reads the extras and prefers image_url when it is
 * non-empty. Otherwise it builds ImageItem objects with parseImageList and passes them on with the
 * position, tab and tag. Any non-null context and request count as handled, even when nothing is
 * opened.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPreviewScheme extends BaseSchemeMatcher {

    public PhotoPreviewScheme() {

    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeRequest) {
        boolean result = false;
        if (context != null && schemeRequest != null) {

            String imageListStr = schemeRequest.getExtraValue("image_list", "");
            String imageUrl = schemeRequest.getExtraValue("image_url");
            String tab = schemeRequest.getExtraValue("tab", "");
            String tag = schemeRequest.getExtraValue("tag", "");
            //取第几张照片
            String index = schemeRequest.getExtraValue("position", "0");
            int position = 0;
            // A non-numeric position such as "abc" leaves position at 0; the value is not checked
            // against the list size here.
            try {
                position = Integer.parseInt(index);
            } catch (Exception e) {
            }

            // A single URL takes precedence: when both image_url and image_list are given, the
            // list is ignored.
            if (!TextUtils.isEmpty(imageUrl)) {
                PhotoPreviewActivity.startActivity(context, imageUrl);

            } else {
                //解析图片json数组
                List<ImageItem> positions = parseImageList(imageListStr);
                // A null list, from empty or invalid input, means no screen is opened.
                if (positions != null) {
                    PhotoPreviewActivity.startActivity(context, positions, position, 512, "", tab, tag);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Turns a JSON array like [{"url":"a.jpg","width":100,"height":80,"is_gif":1}] into
     * ImageItems; a missing is_gif, width or height defaults to 0 and a missing url to an empty
     * string. Returns null for an empty string, an empty array or malformed JSON, so callers never
     * receive an empty list.
     */
    public List<ImageItem> parseImageList(String imageListStr) {
        List<ImageItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(imageListStr)) {
            return null;
        }
        try {
            JSONArray imageList = new JSONArray(imageListStr);
            JSONObject imageObj = null;
            if (imageList.length() > 0) {
                for (int i = 0; i < imageList.length(); i++) {
                    // getJSONObject throws if an element is not an object, which aborts the whole
                    // parse through the catch and returns null rather than skipping that element.
                    imageObj = imageList.getJSONObject(i);
                    if (imageObj != null) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.gifTag = imageObj.optInt("is_gif", 0);
                        imageItem.path = imageObj.optString("url");
                        imageItem.width = imageObj.optInt("width", 0);
                        imageItem.height = imageObj.optInt("height", 0);
                        list.add(imageItem);
                    }
                }
            } else {
                return null;
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            return null;
        }
        return list;
    }
}
