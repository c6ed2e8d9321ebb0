package com.lorvidor.elvetor.chat;

/**
 * A command from the private chat's web page: the action ("close", "goto_page", "request",
 * "toast", "pay"...), its data (JSON text, or the text to show or copy), the page's url and the
 * command's id.
 */
public class PrivateChatEvent {

    /**
     * The pages a goto_page url may name besides profile, video and report.
     */
    public static final class JumpPage {
        public static final String PAGE_SECRET_PROFILE = "secret_profile";

        private JumpPage() {
        }
    }

    public String action;
    public String data;
    private String url;
    private String id;

    public PrivateChatEvent(String action, String data, String url, String id) {
        this.action = action;
        this.data = data;
        this.url = url;
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
