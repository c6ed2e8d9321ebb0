// Stand-in for the mini-app SDK's base page-title callback (com.baidu.swan.apps.core.g), not served;
// the callers name it by the SDK's obfuscated letters. Hosts override bA to show the title.
package com.baidu.swan.apps.core.g;

public abstract class a_2 implements d {
    @Override
    public void bA(String title) {
    }
}
