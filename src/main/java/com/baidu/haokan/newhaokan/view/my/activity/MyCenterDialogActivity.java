/*
 * Centered dialog-style activity, three quarters of the screen wide, showing an optional title,
 * body text and up to two buttons. Their labels come from intent extras, and an empty label hides
 * its button. Callers start it with the static startActivityForResult. The save button returns
 * result code 2004 with the "pos" value echoed back; cancel returns 2005 with no data. Night-mode
 * colors are applied at creation when night mode is on, and again on every skin change.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.lorvidor.elvetor.R;

public class MyCenterDialogActivity extends BaseActivity implements View.OnClickListener {
    public String mVid;
    public String mWarningTitle;
    public String mText;
    public String mSave;
    public String mCancel;
    public MTextView mSaveView;
    public MTextView mCancelView;
    public MTextView mTextView;
    public MTextView mWarningView;
    public View mSaveLine;
    public View line;
    public View rootView;
    public String mFrom;

    /**
     * Does nothing unless context is an Activity, because the result must come back to one. The id
     * is stored under "pos". The "from" extra read in onCreate is never set by this helper.
     */
    public static void startActivityForResult(Context context, int quest_code, String id,
                                              String title, String text, String save, String cancel) {
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, MyCenterDialogActivity.class);
            intent.putExtra("pos", id);
            intent.putExtra("title", title);
            intent.putExtra("text", text);
            intent.putExtra("save", save);
            intent.putExtra("cancel", cancel);

            ((Activity) context).startActivityForResult(intent, quest_code);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center_dialog);
        // The width is integer arithmetic with the multiply first. For example, a 1080-pixel
        // screen gives 1080 * 3 / 4 = 810 pixels, and the height wraps the content.
        getWindow().setLayout(ScreenManager.get().getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        
        Intent intent = getIntent();
        // Missing extras stay null, and TextUtils.isEmpty treats null as empty, so absent labels
        // hide their views below.
        if (intent != null) {
            mVid = intent.getStringExtra("pos");
            mWarningTitle = intent.getStringExtra("title");
            mText = intent.getStringExtra("text");
            mSave = intent.getStringExtra("save");
            mCancel = intent.getStringExtra("cancel");
            mFrom = intent.getStringExtra("from");
        }

        mSaveView = (MTextView) findViewById(R.id.save);
        mSaveView.setOnClickListener(this);
        mCancelView = (MTextView) findViewById(R.id.cancel);
        mCancelView.setOnClickListener(this);

        // The title, body text and line1 ids come from com.sdk.R rather than the app's R, so the
        // layout must contain views with those ids.
        mWarningView = (MTextView) findViewById(com.sdk.R.id.title);
        if (TextUtils.isEmpty(mWarningTitle)) {
            mWarningView.setVisibility(View.GONE);
        } else {
            mWarningView.setText(mWarningTitle);
            mWarningView.setVisibility(View.VISIBLE);
        }

        mTextView = (MTextView) findViewById(com.sdk.R.id.text);
        mTextView.setText(mText);

        // Only a "from" value of exactly "unbind" switches the body text to black at 17sp.
        if (!TextUtils.isEmpty(mFrom) && TextUtils.equals("unbind", mFrom)) {
            mTextView.setTextColor(Color.parseColor("#000000"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);

        }

        mSaveLine = findViewById(R.id.save_line);
        line = findViewById(com.sdk.R.id.line1);
        rootView = findViewById(R.id.root_view);

        if (!TextUtils.isEmpty(mSave)) {
            mSaveView.setText(mSave);
        } else {
            // Hiding the save button also hides its divider mSaveLine, so no stray line is left
            // next to the cancel button.
            mSaveView.setVisibility(View.GONE);
            mSaveLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mCancel)) {
            mCancelView.setText(mCancel);
        } else {
            mCancelView.setVisibility(View.GONE);
        }

        // At creation the dark styling runs only in night mode, but changeSkin calls darkMode on
        // every skin change.
        if (SkinManager.getInstance().isNightMode()) {
            darkMode();
        }
    }

    /**
     * Applies the dialog background, text colors and divider colors through SkinViewUtils resource
     * ids.
     */
    public void darkMode() {
        SkinViewUtils.setBackgroundDrawable(this, rootView, R.drawable.custom_dialog_bg);
        SkinViewUtils.setTextColor2(this, mSaveView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mCancelView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mWarningView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mTextView, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(this, mSaveLine, R.color.color_li2);
        SkinViewUtils.setBackgroundColor(this, line, R.color.color_li2);
    }

    @Override
    public void changeSkin(boolean isChanged) {
        super.changeSkin(isChanged);
        darkMode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
            // Result code 2004 carries the "pos" id back so the caller can tell which item was
            // confirmed.
            case R.id.save:
                intent.putExtra("pos", mVid);
                setResult(2004, intent);
                finish();
                break;
            case R.id.cancel:
                //取消
                setResult(2005);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(): no enter animation for the screen behind, and activity_none
        // as the exit animation.
        overridePendingTransition(0, R.anim.activity_none);
    }
}
