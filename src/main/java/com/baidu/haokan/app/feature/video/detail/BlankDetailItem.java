/*
 * A video-detail list row with no data that inflates a blank placeholder layout and colours it
 * from the current skin. The base class's bindViewHolder gets a BlankViewHolder from
 * createViewHolder, stores it under the tag_video_detail tag and lets it look up the root, the
 * image and the three text blocks, applying the skin once. bindView later reads that tag back and
 * applies the skin again, so a reused view picks up the skin that is current at bind time.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

public class BlankDetailItem extends VideoDetailItem<Void> {

    public BlankDetailItem() {
        super(VideoDetailStyle.VIDEO_BLANK);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot uses the parent only for layout params and returns the
        // inflated view unattached.
        View view = inflater.inflate(R.layout.view_video_detail_list_blank, parent, false);
        return view;
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View convertView) {
        // The tag is only present if bindViewHolder ran on this view; without it the holder is
        // null and binding does nothing.
        BlankViewHolder holder = (BlankViewHolder) convertView.getTag(R.id.tag_video_detail);
        if (holder != null) {
            holder.applySkin();
        }
    }

    @Override
    public ViewHolder createViewHolder() {
        return new BlankViewHolder();
    }

    public static class BlankViewHolder extends VideoDetailItem.ViewHolder {

        public View mRootView;
        public View blankImage;
        public View blankTextOne;
        public View blankTextTwo;
        public View blankTextThree;
        public Context context;

        @Override
        public void bindViews(View root) {
            // The context is captured before anything else because applySkin passes it to every
            // SkinViewUtils call, including the one at the end of this method.
            context = root.getContext();
            mRootView = root.findViewById(R.id.cl_root);
            blankImage = root.findViewById(R.id.blank_image);
            blankTextOne = root.findViewById(R.id.blank_text_one);
            blankTextTwo = root.findViewById(R.id.blank_text_two);
            blankTextThree = root.findViewById(R.id.blank_text_three);
            applySkin();
        }

        /**
         * Can be called repeatedly; each call re-resolves the same five resources against the
         * captured context.
         */
        public void applySkin() {
            SkinViewUtils.setBackgroundColor(context, mRootView, R.color.color_bg1);
            SkinViewUtils.setBackground(context, blankImage, R.drawable.bg_video_detail_list_blank);
            SkinViewUtils.setBackgroundColor(context, blankTextOne, R.color.color_bg5);
            SkinViewUtils.setBackgroundColor(context, blankTextTwo, R.color.color_bg5);
            SkinViewUtils.setBackgroundColor(context, blankTextThree, R.color.color_bg5);
        }
    }
}
