// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.games.o.b;

/** The host's digest for mini-game data: d(algorithm, bytes). */
public interface e {
    byte[] d(String algorithm, byte[] bytes);
}
