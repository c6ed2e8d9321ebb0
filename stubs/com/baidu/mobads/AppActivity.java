// Stands in for the maker's ad SDK (mobads), an ad service that is not rebuilt; called members only.
package com.baidu.mobads;

public class AppActivity {
    public enum ActionBarColorTheme {
        ;
    }
}
