/*
 * Barrage input dialog that inflates one of two layouts by mViewType and keeps its views in step
 * with the app skin. onCreate registers it with SkinManager and onDestroy removes it, so
 * changeSkin is called only between them. onCreateView inflates the type's layout, caches that
 * type's views and applies the skin before the base class runs; refreshSendButton adds a
 * 20-character counter for type 2.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.NotchUtils;
import com.lorvidor.elvetor.R;

public class BarrageInputDialog extends BaseBarrageInputDialog implements SkinChangeListener {

    // 编辑区域
    public View mTopLine;
    public View editContainer;
    public EditText mEditText;
    public MyImageView clearIcon2;
    public TextView publishButton2;

    // 暗色模式
    public TextView textCount;

    public static BarrageInputDialog newInstance() {
        return new BarrageInputDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen is requested for type 1 only on screens without a notch, and on any device
        // model other than the one listed.
        if (mViewType == 1) {
            if (!NotchUtils.hasNotchInScreen(mContext) && !"V1730EA".equals(Build.MODEL)) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        SkinManager.getInstance().addSkinChangeListener(this);
    }

    /**
     * 销毁回调.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Type 1 gets the light layout, every other type the dark one.
        mRootView = (LinearLayout) inflater.inflate(
                mViewType == 1 ? R.layout.view_add_barrage_dialog : R.layout.view_add_barrage_dialog_dark,
                container, false);
        // Only the views of the matching type are looked up; the others stay null, and types other
        // than 1 and 2 look up none.
        if (mViewType == 1) {
            mTopLine = mRootView.findViewById(R.id.top_line);
            editContainer = mRootView.findViewById(R.id.rl_edit_container);
            mEditText = (EditText) mRootView.findViewById(R.id.add_barrage_edittext);
            clearIcon2 = (MyImageView) mRootView.findViewById(R.id.clear_icon);
            publishButton2 = (TextView) mRootView.findViewById(R.id.publish_btn);
        } else if (mViewType == 2) {
            textCount = (TextView) mRootView.findViewById(R.id.text_count);
        }
        applySkin();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 刷新字数提示
     */
    @Override
    public void refreshSendButton() {
        super.refreshSendButton();
        // The counter is updated only while the dialog is showing: 23 characters give "23/20" in
        // color_ff4141, while 20 give "20/20" in color_888888.
        if (mViewType == 2) {
            if (inputEdit != null && isDialogShowing()) {
                int length = getInputLength();
                String content = length + "/20";
                int color = length <= 20 ?
                        ContextCompat.getColor(mContext, R.color.color_888888) :
                        ContextCompat.getColor(mContext, R.color.color_ff4141);
                textCount.setTextColor(color);
                textCount.setText(content);
            }
        }
    }

    @Override
    public void changeSkin(boolean skin) {
        applySkin();
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only type 1 is skinned, so type 2 views keep their layout colors.
     */
    private void applySkin() {
        if (mViewType == 1) {
            SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg2);
            SkinViewUtils.setBackgroundColor(mContext, mTopLine, R.color.color_li2);
            SkinViewUtils.setGradientColor(mContext, editContainer, R.color.color_bg8);
            SkinViewUtils.setTextColor2(mContext, mEditText, R.color.color_tx2);
            if (mEditText != null) {
                mEditText.setHintTextColor(mContext.getResources().getColor(R.color.color_tx6));
            }
            SkinViewUtils.setImageResource2(mContext, clearIcon2, R.drawable.image_9);
        }
    }

}
