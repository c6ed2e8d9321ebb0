// Stand-in for the AR SDK's set-up classes (obfuscated names kept as the project's callers, rislib/BDRISLibWrapper,
// spell them), which are not served.
// Whether the AR licence is valid. No licence is issued here: it never is.
package com.baidu.license;

public class a_2 {
    public static boolean a() {
        return false;
    }
}
