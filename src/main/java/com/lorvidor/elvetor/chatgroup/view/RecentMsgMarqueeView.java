package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.MarqueeModel;
import com.lorvidor.elvetor.uikit.widget.MarqueeView;
import com.zalretor.libs.glide.ImageLoader2;

/**
 * Marquee view that builds one row per item. A row shows a MarqueeModel's text and, when that text
 * is not empty, a circular avatar loaded from the model's image URL.
 */
public class RecentMsgMarqueeView<T> extends MarqueeView {

    public RecentMsgMarqueeView(Context context) {
        super(context);
    }

    public RecentMsgMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView(Object object) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.default_marquee_view, null);

        final ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);

        // Objects of any other type get the inflated row with no text or image set.
        if (object instanceof MarqueeModel) {
            final MarqueeModel msg = (MarqueeModel) object;
            try {
                tv_text.setText(msg.getText());

                // The avatar's visibility depends on whether the text is empty, not on whether an
                // image URL is present.
                if (!TextUtils.isEmpty(msg.getText())) {
                    ImageLoader2.with(getContext()).load(msg.getImg())
                            .placeholder(R.drawable.v8_author_avatar_default).circleCrop().dontAnimate().into(iv_img);
                    iv_img.setVisibility(VISIBLE);
                } else {
                    iv_img.setVisibility(GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // position is inherited from MarqueeView and stored as the row's tag.
        view.setTag(position);
        return view;
    }
}
