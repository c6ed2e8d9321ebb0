/*
 * Holds a share-info response: title, subtitle, base URL, an ab value and a nested mini program
 * configuration. The fields are private and have no setters, and the snake_case names are kept as
 * they stand. Each getter returns null, or 0 for the int, until something assigns the field.
 */
package com.lorvidor.elvetor.libs.feed.pojo;

public class GetShareInfoRsp {
    private String ab;
    private String title;
    private String sub_title;
    private String base_url;
    private MiniProgramConfig mini_program_config;

    public String getAb() { return ab; }
    public String getTitle() { return title; }
    public String getSub_title() { return sub_title; }
    public String getBase_url() { return base_url; }
    /**
     * May be null; check it before reading the nested values.
     */
    public MiniProgramConfig getMiniProgramConfig() { return mini_program_config; }

    /**
     * Share settings for a mini program: web page URL, an int type, user name, path, title and
     * description, read through getters only.
     */
    public static class MiniProgramConfig {
        private String web_page_url;
        private int mini_program_type;
        private String user_name;
        private String path;
        private String title;
        private String description;

        public String getWebPageUrl() { return web_page_url; }
        public int getMiniProgramType() { return mini_program_type; }
        public String getUserName() { return user_name; }
        public String getPath() { return path; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
    }
}
