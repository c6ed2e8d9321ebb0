/*
 * Plain holder that Gson fills from JSON, mapping snake_case keys such as show_close and page_num
 * onto fields.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.google.gson.annotations.SerializedName;

public class AuthorPopConfig {

    @SerializedName("type")
    public int type;
    @SerializedName("show_close")
    public boolean showClose;
    @SerializedName("is_limit_page")
    public boolean isLimitPage;
    @SerializedName("page_num")
    public int pageNum;
}
