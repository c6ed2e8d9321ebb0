/*
 * Describes the login options offered on screen and orders them so that the last used one comes
 * first.
 */
package com.baidu.haokan.external.login;

import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class LoginTypeItem {
    /**
     * Login type code matched against the loginType argument; the phone entry uses -1.
     */
    public int type;
    /**
     * Resource ids: name is a string, while loginIcon and icon are drawables.
     */
    public int name;
    public int loginIcon;
    public int icon;

    public LoginTypeItem(int type, int name, int loginIcon, int icon) {
        this.type = type;
        this.name = name;
        this.loginIcon = loginIcon;
        this.icon = icon;
    }

    /**
     * Example: loginType 15 gives the order 15, -1, 42, 2, 58. A type that matches no item yields
     * the original order, since the first loop adds nothing and the second adds every item.
     */
    public static List<LoginTypeItem> getLoginItemsSorted(int loginType) {
        List<LoginTypeItem> list = new ArrayList<>();
        list.add(new LoginTypeItem(-1, R.string.login_phone, R.drawable.login_phone, R.drawable.my_baidu));
        list.add(new LoginTypeItem(42, R.string.login_weixin, R.drawable.login_weixin, R.drawable.my_weixin));
        list.add(new LoginTypeItem(15, R.string.login_qq, R.drawable.login_qq, R.drawable.my_qq));
        list.add(new LoginTypeItem(2, R.string.login_sina, R.drawable.login_weibo, R.drawable.my_weibo));
        list.add(new LoginTypeItem(58, R.string.login_yy, R.drawable.login_yy, R.drawable.my_yy));
        if (loginType == LoginManager.LOGIN_TYPE_UNKNOWN) {
            return list;
        }
        // the last used login type goes first, the rest keep their order
        List<LoginTypeItem> typeItems = new ArrayList<>();
        for (LoginTypeItem item : list) {
            if (item.type == loginType) {
                typeItems.add(item);
                break;
            }
        }

        for (LoginTypeItem item : list) {
            if (item.type != loginType) {
                typeItems.add(item);
            }
        }
        return typeItems;
    }
}
