// Stand-in for a piece of the maker's mini-app (swan) menu, which is not served; the callers name it,
// and some of its members, by the SDK's obfuscated letters. One item of a mini app's menu: its id,
// its title and icon resources, and whether it shows.
package com.baidu.swan.menu;

public class h {
    private final int itemId;
    private int titleRes;
    private int iconRes;
    private boolean visible;

    public h(int itemId, int titleRes, int iconRes, boolean visible) {
        this.itemId = itemId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.visible = visible;
    }

    public int getItemId() {
        return itemId;
    }

    /** Sets the title resource. */
    public void yq(int titleRes) {
        this.titleRes = titleRes;
    }

    /** Sets the icon resource. */
    public void yr(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isVisible() {
        return visible;
    }
}
