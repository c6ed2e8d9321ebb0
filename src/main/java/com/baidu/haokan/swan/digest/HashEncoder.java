/*
 * Transforms bytes by algorithm name. BASE64 gives Base64 without line wraps, one other name gives
 * the bytes of the string that toMd5 returns, and any other name returns the input unchanged, as
 * does a null algorithm or a null array.
 */
package com.baidu.haokan.swan.digest;

import android.util.Base64;

import com.baidu.swan.games.o.b.e;

public class HashEncoder implements e {

    @Override // com.baidu.swan.games.o.b.e
    public byte[] d(String algorithm, byte[] bytes) {
        if (algorithm == null) {
            return bytes;
        }
        if (bytes == null) {
            return bytes;
        }
        // c selects the branch: the hash code is compared first and equals confirms the match, the
        // same way a switch on a string works.
        int c = -1;
        int hashCode = algorithm.hashCode();
        if (hashCode != 76158) {
            if (hashCode == 1952093519 && algorithm.equals("BASE64")) {
                c = 1;
            }
        } else if (algorithm.equals("")) {
            c = 0;
        }
        if (c != 0) {
            // Flag 2 is Base64.NO_WRAP, so the bytes {1, 2, 3} become the four bytes of AQID with
            // no trailing newline.
            return c != 1 ? bytes : Base64.encode(bytes, 2);
        }
        return com.baidu.swan.c.e.toMd5(bytes, false).getBytes();
    }
}
