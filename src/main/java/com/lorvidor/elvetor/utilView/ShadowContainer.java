package com.lorvidor.elvetor.utilView;

public class ShadowContainer {
    private int visibility;
    private boolean drawShadow;

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }
}
