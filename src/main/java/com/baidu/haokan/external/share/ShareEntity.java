/*
 * Data holder for what a share action needs: link, title, image, summary and many optional flags,
 * most of which default to empty strings. Gson can fill it through the @SerializedName keys, or
 * one of two static parsers can copy fields from an org.json JSONObject, and the two parsers read
 * different key sets. Every method first offers the call to the interceptor in $ic and runs its
 * own body only when no interceptor is installed or the interceptor returns null.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.framework.data.BaseData;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ShareEntity extends BaseData {

    public static final java.lang.String TAG_SHARE = "yummy_share";
    public static final java.lang.String TAG_SHARE_TITLE = "title";
    public static final java.lang.String TAG_SHARE_URL = "url";
    public static final java.lang.String TAG_SHARE_TEXT = "text";
    public static final java.lang.String TAG_SHARE_IMAGE = "image";
    public static final java.lang.String TAG_SHARE_SUMMARY = "summary";
    public static final java.lang.String TAG_SHARE_INFO = "share_info";
    public static final java.lang.String TAG_SHARE_POSTER = "poster";
    public static final java.lang.String TAG_SHARE_LONG_URL = "longUrl";
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Gson maps the JSON key "poster" onto imgDownUrl, and the other annotated fields below take
     * "title", "url" and "text" in the same way.
     */
    @SerializedName(TAG_SHARE_POSTER)
    public java.lang.String imgDownUrl = "";

    @SerializedName(TAG_SHARE_TITLE)
    public java.lang.String title = "";

    @SerializedName(TAG_SHARE_URL)
    public java.lang.String mLinkUrl = "";

    @SerializedName(TAG_SHARE_TEXT)
    public java.lang.String mSummary = "";

    /**
     * No Gson key is declared here, so by default Gson matches the field name itself, while
     * parseShareInfo fills this field from "longUrl".
     */
    public java.lang.String mLongUrl = "";

    public java.lang.String mPraiseId;
    public java.lang.String mPraiseSource;
    public java.lang.String mPraiseIdPrefix;

    public java.lang.String type = "";
    public java.lang.String activity_type = "2"; //默认是2

    public java.lang.String wbtitle;
    public java.lang.String wbcontent;

    public java.lang.String source;
    public java.lang.String tab;
    public boolean hasWeiboSummary = false;
    public java.lang.String entry = "";

    public java.lang.String greetingCard = "";
    public java.lang.String shareType = "0";
    public boolean isShowVideoShow = false;
    public java.lang.String videoShowUrl = "";
    public java.lang.String activeId = "";
    public java.lang.String haloId = "";
    public java.lang.String isForward = "0";
    public java.lang.String vid;

    public java.lang.String mExtImageUrl;
    
    public java.lang.String tag;
    public java.lang.String mediaType;
    public java.lang.String saveImageUrl;
    public java.lang.String callback;

    public java.lang.String hideitems;
    public java.lang.String toastorder;
    public java.lang.String orderprameter;
    public boolean mShowShare = false;

    public ShareEntity() {
        // Field initializers have already run before this check, so the defaults above are in
        // place even when the interceptor runs the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    /**
     * Copies the url, title, longUrl, image and summary keys. A null entity or a null JSON object
     * leaves everything untouched, and a missing key sets its field to an empty string because
     * optString returns "" then.
     */
    public static void parseShareInfo(ShareEntity entity, JSONObject shareObj) {
        Interceptable interceptable = $ic;
        // A non-null invokeLL result means the interceptor handled the call, so the copy is
        // skipped.
        if (interceptable == null || interceptable.invokeLL(65537, null, entity, shareObj) == null) {
            if (entity != null && shareObj != null) {
                entity.mLinkUrl = shareObj.optString(TAG_SHARE_URL);
                entity.title = shareObj.optString(TAG_SHARE_TITLE);
                entity.mLongUrl = shareObj.optString(TAG_SHARE_LONG_URL);
                entity.imgDownUrl = shareObj.optString(TAG_SHARE_IMAGE);
                entity.mSummary = shareObj.optString(TAG_SHARE_SUMMARY);
            }
        }
    }

    /**
     * Reads the newer key set: poster instead of image, text instead of summary, and no longUrl,
     * so mLongUrl keeps its previous value. For example, {"url":"u","text":"t"} sets mLinkUrl to
     * "u" and mSummary to "t", and sets title and imgDownUrl to "".
     */
    public static void parseShareInfoNew(ShareEntity entity, JSONObject shareObj) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65538, null, entity, shareObj) == null) {
            if (entity != null && shareObj != null) {
                entity.mLinkUrl = shareObj.optString(TAG_SHARE_URL);
                entity.title = shareObj.optString(TAG_SHARE_TITLE);
                entity.imgDownUrl = shareObj.optString(TAG_SHARE_POSTER);
                entity.mSummary = shareObj.optString(TAG_SHARE_TEXT);
            }
        }
    }
}
