/*
 * Holds one goods item and fills its fields in parseJson from a JSON object with snake_case keys.
 * num and tplName are not read from JSON; the caller sets them, as EGoodsEntity.parseData does.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;

import org.json.JSONObject;

public class EGoodsInfoEntity implements Serializable {
    // Hotfix hook installed by the Titan runtime; null when no patch is active.
    public static Interceptable $ic;
    public static final long serialVersionUID = 1868898253501789264L;
    public transient FieldHolder $fh;
    public String adId;
    public String buttonnText;
    public String cmd;
    public int fullStartTime;
    public int fullTipDuration;
    public int height;
    public String id;
    /**
     * 1-based position within the parent list; 0 until a caller assigns it.
     */
    public int num;
    public String pic;
    public String recommendTag;
    public int startTime;
    public String subTitle;
    public String thirdLink;
    public String title;
    public String tplName;
    public String vid;
    public int width;

    public EGoodsInfoEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public void parseJson(JSONObject jo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, jo) != null) {
            return;
        }
        // A null or empty object leaves every field unchanged, so such input keeps the Java
        // defaults: null strings and zero ints.
        if (jo != null && jo.length() > 0) {
            this.id = jo.optString("id");
            this.adId = jo.optString("ad_id");
            this.vid = jo.optString("vid");
            this.pic = jo.optString("pic");
            // width and height fall back to -1 when the key is absent or not a number, so a
            // missing size can be told from an explicit 0. The other ints fall back to 0 and the
            // strings to an empty string.
            this.width = jo.optInt("width", -1);
            this.height = jo.optInt("height", -1);
            this.title = jo.optString("title");
            this.subTitle = jo.optString("subtitle");
            this.recommendTag = jo.optString("recommend_tag");
            // The "button_text" value goes into buttonnText.
            this.buttonnText = jo.optString("button_text");
            this.cmd = jo.optString("cmd");
            this.thirdLink = jo.optString("third_link");
            this.startTime = jo.optInt("start_time");
            // fullStartTime comes from the "full_screen_start_time" key, not "full_start_time".
            this.fullStartTime = jo.optInt("full_screen_start_time");
            this.fullTipDuration = jo.optInt("full_tip_duration");
        }
    }
}
