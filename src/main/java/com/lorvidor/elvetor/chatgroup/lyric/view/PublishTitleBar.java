/*
 * Provides a title bar that inflates a fixed layout with back, title and publish labels and
 * forwards clicks on the back and publish labels to one Callback.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class PublishTitleBar extends RelativeLayout {
    private Callback callback;
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvPublish;

    /**
     * This constructor and the attribute-set constructor inflate the layout. Instances created
     * through the three-argument constructor have no child views until init() is called.
     */
    public PublishTitleBar(Context context) {
        super(context);

        init();
    }

    public PublishTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PublishTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init() runs here just as in the other two constructors, so every constructor inflates
        // the layout and wires the clicks.
        init();
    }

    /**
     * The click listeners read this field on each click, so it can be set or replaced at any time;
     * with null, clicks do nothing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    void init() {
        // Inflating with this as the root attaches the layout's views directly under the bar, so
        // the lookups below search that tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_publish_title_bar, this);
        mTvBack = view.findViewById(R.id.tv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvPublish = view.findViewById(R.id.tv_publish);
        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
        mTvPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPublish();
                }
            }
        });
    }


    /**
     * Receives the back and publish clicks; each fires once per click on its label.
     */
    public interface Callback {
        void onBack();

        void onPublish();
    }

}
