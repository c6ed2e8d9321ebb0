/*
 * Title bar that inflates its own layout into itself and forwards taps on its back and publish
 * buttons to one PublishCallback. Each constructor runs initView, so the buttons and their
 * listeners exist as soon as the bar is built. The callback can be set at any time, and taps made
 * before it is set do nothing.
 */
package com.lorvidor.elvetor.square_ugc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class PublishTitleBar extends RelativeLayout {

    private TextView backButton;
    private TextView titleView;
    private TextView publishButton;

    public interface PublishCallback {
        void onBack();
        void onPublish();
    }

    private PublishCallback callback;

    public PublishTitleBar(Context context) {
        super(context);
        this.initView();
    }

    public PublishTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public PublishTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    public void setCallback(PublishCallback callback) {
        this.callback = callback;
    }

    void initView() {
        // Passing this as the root attaches the inflated layout to the bar, so the returned view
        // is the bar itself and the lookups below search its new children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this);
        backButton = rootView.findViewById(R.id.back_button);
        titleView = rootView.findViewById(R.id.title);
        publishButton = rootView.findViewById(R.id.publish_button);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check makes the callback optional; the same guard protects the publish
                // button below.
                if (callback != null) {
                    callback.onBack();
                }
            }
        });

        publishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPublish();
                }
            }
        });
    }

}
