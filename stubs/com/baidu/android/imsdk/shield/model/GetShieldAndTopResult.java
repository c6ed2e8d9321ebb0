// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.shield.model;

public class GetShieldAndTopResult {
    private final long contacter;
    private final int shield;
    private final int markTop;

    public GetShieldAndTopResult(long contacter, int shield, int markTop) {
        this.contacter = contacter;
        this.shield = shield;
        this.markTop = markTop;
    }

    public long getContacter() { return contacter; }
    public int getShield() { return shield; }
    public int getMarkTop() { return markTop; }
}
