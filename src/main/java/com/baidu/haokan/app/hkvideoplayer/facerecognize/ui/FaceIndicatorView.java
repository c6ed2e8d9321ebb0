/*
 * Shows a horizontal row of white name labels, one for each FaceInfo in the list last passed to
 * setFaceList. A tap on a label reports that face to the registered callback. The view starts
 * hidden. showAt lines its y up with an anchor and shows it only when faces are held, and hide
 * hides it again. setFaceList rebuilds every label, so it must run before showAt for the row to
 * reflect the current faces.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The faces found in the frame, one name each, next to the AI button; tapping a name hands that
 * face to the callback.
 */
public class FaceIndicatorView extends LinearLayout {

    public interface FaceIndicatorCallback {
        void onFaceSelected(List<FaceInfo> faces);
    }

    public FaceIndicatorCallback callback;
    public final List<FaceInfo> faces = new ArrayList<>();
    public boolean fullScreen;

    public FaceIndicatorView(Context context) {
        super(context);
        init();
    }

    public FaceIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
    }

    public void setmIFaceIndicatorCallback(FaceIndicatorCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * reach the labels. A null list clears both the faces and the labels.
     */
    public void setFaceList(List<FaceInfo> list) {
        faces.clear();
        if (list != null) {
            faces.addAll(list);
        }
        removeAllViews();
        for (final FaceInfo face : faces) {
            TextView name = new TextView(getContext());
            name.setText(face.name);
            name.setTextColor(Color.WHITE);
            name.setPadding(16, 8, 16, 8);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Each listener captures its own face and wraps it in an immutable
                        // one-element list. A tap with no callback set does nothing.
                        callback.onFaceSelected(Collections.singletonList(face));
                    }
                }
            });
            addView(name);
        }
    }

    /** Shows the names beside the anchor. */
    public void showAt(View anchor) {
        if (anchor != null) {
            setY(anchor.getY());
        }
        // With an empty face list the view stays hidden, even when asked to show.
        setVisibility(faces.isEmpty() ? GONE : VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
