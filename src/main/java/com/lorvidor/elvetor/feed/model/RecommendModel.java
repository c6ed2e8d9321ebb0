/*
 * Gson model of the recommendation reply. items maps to a list of RecommendItem and starts empty,
 * so a missing key still gives a usable list. Each item exposes its id, name, title, state and
 * avatar URL through getters, while type is a public field that callers read directly to tell one
 * kind of item from another.
 */
package com.lorvidor.elvetor.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The feed's top recommendations: live rooms (type 1), chat rooms (2) and voice lines (3). */
public class RecommendModel {
    @SerializedName("items")
    private List<RecommendItem> items = new ArrayList<>();

    public List<RecommendItem> getItems() {
        return items;
    }

    public static class RecommendItem {
        @SerializedName("id")
        private String id;
        @SerializedName("type")
        public int type;
        @SerializedName("name")
        private String name;
        @SerializedName("title")
        private String title;
        @SerializedName("state")
        private String state;
        @SerializedName("avatar_url")
        private String avatarUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getState() {
            return state;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
