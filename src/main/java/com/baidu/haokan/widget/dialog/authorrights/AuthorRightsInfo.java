/*
 * Holds the popup's strings parsed from a JSON object, and AuthorRightsDialog reads them through
 * the getters. optString gives an empty string for a missing key, while a null JSON object leaves
 * every field null. The dialog's TextUtils.isEmpty checks treat both cases alike.
 */
package com.baidu.haokan.widget.dialog.authorrights;

import org.json.JSONObject;

public class AuthorRightsInfo {
    public String authorId;

    public String title;
    public String description;
    public String imgUrl;
    public String dartImgUrl;
    public String scheme;
    public String buttonText;


    public AuthorRightsInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        // The description comes from the key "des", not "description".
        description = json.optString("des");
        imgUrl = json.optString("imgUrl");
        // Read from "imgUrlDart" and reachable only through the public field, since no getter
        // returns it.
        dartImgUrl = json.optString("imgUrlDart");
        scheme = json.optString("scheme");
        buttonText = json.optString("buttonText");
        authorId = json.optString("authorId");
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getButtonText() {
        return buttonText;
    }
}
