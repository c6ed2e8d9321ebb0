/*
 * Records a click that opens an author page, keyed by category, author and source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuthorPageClick implements LogEvent {

    private JSONObject body = new JSONObject();

    /**
     * 创建作者点击事件
     *
     * @param categoryId 分类id
     * @param authorId   作者id
     * @param source     来源
     */
    public AuthorPageClick(int categoryId, long authorId, EMConstant.AuthorPageSource source) {
        try {
            body.put("category_id", categoryId);
            // Stored as a long, so author ids above the int range keep their full value.
            body.put("author_id", authorId);
            // source must not be null; toString would throw an uncaught NullPointerException.
            body.put("source", source.toString());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "author_page";
    }

}
