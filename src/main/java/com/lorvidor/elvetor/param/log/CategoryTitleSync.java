/*
 * Records a pair of category titles, one under an o_ key and one under a c_ key.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CategoryTitleSync implements LogEvent {

    private JSONObject body = new JSONObject();

    /**
     * 创建栏目标题同步事件
     */
    public CategoryTitleSync(String oTitle,String cTitle) {
        try {
            // A null title removes its key, so the body can hold one title, two or none.
            body.put("o_bar_title", oTitle);
            body.put("c_bar_title", cTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "category_title_sync";
    }

}
