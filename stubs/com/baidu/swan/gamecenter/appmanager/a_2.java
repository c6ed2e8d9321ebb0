// Stand-in for a piece of the maker's mini-game (swan gamecenter) SDK, which is not served; the callers
// name it by the SDK's obfuscated letters. cbg starts the game centre's app manager; no mini games run
// here, so there is nothing to manage.
package com.baidu.swan.gamecenter.appmanager;

public final class a_2 {
    private a_2() {
    }

    public static void cbg() {
    }
}
