package com.baidu.haokan.medialive.browser;

import com.baidu.searchbox.live.interfaces.browser.IBrowserView;

/**
 * The light browser view that the host lends to the live plug-in (the plug-in, which would show it, is not in the app).
 */
public class HkBrowserView implements IBrowserView {
}
