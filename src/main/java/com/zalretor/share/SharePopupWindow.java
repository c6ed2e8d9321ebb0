package com.zalretor.share;

public class SharePopupWindow {
    public static class OnShareActionListener {
    }
}
