/*
 * Feeds praise items to a PraiseView. The constructor installs a provider that turns a colour
 * index into a cached bitmap, and addPraise passes the next index in rotation. count both picks
 * the colour and reports how many praises were added.
 */
package com.zalretor.live.widget.praise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The hearts that float up in a live room: each praise adds one to the PraiseView, in one of a
 * few colours drawn here.
 */
public class PraiseController {
    private static final int[] COLORS = {Color.parseColor("#FF5A7A"), Color.parseColor("#FFB300"),
            Color.parseColor("#4FC3F7"), Color.parseColor("#AB47BC")};
    private final PraiseView view;
    private final Bitmap[] hearts = new Bitmap[COLORS.length];
    private int count;

    public PraiseController(PraiseView view) {
        this.view = view;
        if (view != null) {
            // The provider casts the object it receives to Integer and uses it as an index into
            // COLORS.
            view.setPraiseViewProvider(object -> heart((Integer) object));
        }
    }

    private Bitmap heart(int index) {
        if (hearts[index] == null) {
            // Drawn once per colour on first use and then cached; each one is a 48 by 48 pixel
            // filled circle.
            int size = 48;
            Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(COLORS[index]);
            new Canvas(b).drawCircle(size / 2f, size / 2f, size / 2f, p);
            hearts[index] = b;
        }
        return hearts[index];
    }

    public void addPraise() {
        if (view != null) {
            // Cycles through the colours: the sixth praise has count 5, which gives index 1.
            view.addPraise(count++ % COLORS.length);
        }
    }

    public int getCount() {
        return count;
    }

    public void release() {
        if (view != null) {
            view.clearItems();
        }
    }
}
