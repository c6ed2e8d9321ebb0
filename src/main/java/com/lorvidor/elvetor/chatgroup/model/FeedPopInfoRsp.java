package com.lorvidor.elvetor.chatgroup.model;

/**
 * The group chat entrance that the video feed may pop up.
 */
public class FeedPopInfoRsp {

    private ChatGroupFeedPopInfo chat_group;

    /** Kind of the pop ("chatroom" for a group chat entrance); pop_info then holds its JSON. */
    private String pop_type;

    /** The pop's content as JSON; for "chatroom" a ChatGroupFeedPopInfo. */
    private String pop_info;

    public String getPop_type() {
        return pop_type;
    }

    public String getPop_info() {
        return pop_info;
    }

    public ChatGroupFeedPopInfo getChat_group() {
        return chat_group;
    }

    public void setChat_group(ChatGroupFeedPopInfo chat_group) {
        this.chat_group = chat_group;
    }

    public static class ChatGroupFeedPopInfo {

        private String group_id;
        private int icon_type;
        private String icon;
        private String title;
        private String sub_title;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }
    }
}
