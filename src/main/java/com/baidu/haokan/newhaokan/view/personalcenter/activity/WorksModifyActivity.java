/*
 * Lets the user edit one of their published videos: it loads the video's current cover, title,
 * description and originality flag from the server, lets the user change them, and then submits
 * the changes. The fetch and the submit are both sent through LogicDispatcher under two schema
 * ids, and their results come back to onLogicNotify, which is registered with DataDispatcher for
 * the life of the activity. Publishing runs in this order: publishWork validates the input,
 * uploadImage runs only when a new local cover was picked, submitWorkData sends the request, and
 * publishFinish reports the result. Shared fields link these stages: the video id, the server
 * cover URL, the picked image, the originality flag and the remaining edit count.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageGifGridSelectActivity;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.ui.uiutils.UiHelper;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.halo.upload.CommentImageUploader;
import com.baidu.haokan.newhaokan.view.halo.upload.ImageUploadCallback;
import com.baidu.haokan.newhaokan.view.halo.upload.UploadTask;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.CoverEditInfo;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.WorksDialogs;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.CommonLoadingDialog;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WorksModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Video id read from the "works_modify_vid" extra. It defaults to an empty string when the key
     * is absent, and it stays null when the intent carries no extras at all.
     */
    public String mParamVid;

    public ConstraintLayout mContainerView;

    public HkTitleBar mTitleBar;

    public MyImageView mIvCover;

    public TextView mTvChangeCover;

    public ConstraintLayout mTitleContainer;
    public TextView mTvTitleLabel;
    public TextView mTvTitleStar;
    public TextView mTvTitleCount;
    public EditText mEtTitleInput;
    public TextView mTvTitleErrorTip;
    public MyImageView mIvTitleClear;

    public ConstraintLayout mIntroContainer;
    public TextView mTvIntroLabel;
    public TextView mTvIntroCount;
    public EditText mEtIntroInput;
    public TextView mTvIntroErrorTip;
    public MyImageView mIvIntroClear;

    public ConstraintLayout mOriginalContainer;
    public MyImageView mIvOriginalHelp;
    public TextView mTvOriginalLabel;
    public CheckBox mCbIsOriginal;
    public TextView mTvOriginal;

    public TextView mTvRemainTip;
    public Button mBtnPublish;

    /**
     * Mirrors the originality checkbox. The check listener updates it, and showWorkData also sets
     * it directly, so it matches the server value even when the box state does not change.
     */
    public boolean mIsOriginal;
    /**
     * Non-null only after the user picks a new local cover. publishWork uses it to choose between
     * uploading a new image and reusing mCoverUrl.
     */
    public ImageItem mImageItem;

    /**
     * Text for the originality help dialog, taken from the server response. It is null until the
     * fetch succeeds.
     */
    public String mOriginalDeclareContent;

    /**
     * Number of edits the server still allows. A value of zero or less disables the publish button
     * in showWorkData, and publishWork checks it again.
     */
    public int mCanEditNum;

    /**
     * Cover URL from the server, sent unchanged when no new image was picked.
     */
    public String mCoverUrl;

    /**
     * Loading dialog shown while publishing. publishFinish dismisses it on both success and
     * failure.
     */
    public CommonLoadingDialog mCommonLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_modify_fragment_layout);

        // 1470: 获取作品信息, 1471: 提交作品修改
        DataDispatcher.getInstance().register(1470, this);
        DataDispatcher.getInstance().register(1471, this);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        if (intent != null && intent.getExtras() != null) {
            mParamVid = intent.getExtras().getString("works_modify_vid", "");
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mContainerView = (ConstraintLayout) findViewById(R.id.works_modify_contianer_view);
        mTitleBar = (HkTitleBar) findViewById(R.id.works_modify_titlebar);
        mIvCover = (MyImageView) findViewById(R.id.iv_works_modify_cover);
        mTvChangeCover = (TextView) findViewById(R.id.tv_works_modify_change_cover);
        mTitleContainer = (ConstraintLayout) findViewById(R.id.works_modify_title_container);
        mTvTitleLabel = (TextView) findViewById(R.id.tv_works_modify_title_label);
        mTvTitleStar = (TextView) findViewById(R.id.tv_works_modify_title_star);
        mTvTitleCount = (TextView) findViewById(R.id.tv_works_modify_title_count);
        mEtTitleInput = (EditText) findViewById(R.id.et_works_modify_title_input);
        mTvTitleErrorTip = (TextView) findViewById(R.id.tv_works_modify_title_error_tip);
        mIvTitleClear = (MyImageView) findViewById(R.id.iv_works_modify_title_clear);
        mIntroContainer = (ConstraintLayout) findViewById(R.id.works_modify_intro_container);
        mTvIntroLabel = (TextView) findViewById(R.id.tv_works_modify_intro_label);
        mTvIntroCount = (TextView) findViewById(R.id.tv_works_modify_intro_count);
        mEtIntroInput = (EditText) findViewById(R.id.et_works_modify_intro_input);
        mTvIntroErrorTip = (TextView) findViewById(R.id.tv_works_modify_intro_error_tip);
        mIvIntroClear = (MyImageView) findViewById(R.id.iv_works_modify_intro_clear);
        mOriginalContainer = (ConstraintLayout) findViewById(R.id.works_modify_original_container);
        mIvOriginalHelp = (MyImageView) findViewById(R.id.iv_works_modify_original_help);
        mTvOriginalLabel = (TextView) findViewById(R.id.tv_works_modify_original_label);
        mCbIsOriginal = (CheckBox) findViewById(R.id.cb_works_modify_original);
        mTvOriginal = (TextView) findViewById(R.id.tv_works_modify_original);
        mTvRemainTip = (TextView) findViewById(R.id.tv_works_modify_remain_tips);
        mBtnPublish = (Button) findViewById(R.id.btn_works_modify_publish);

        // Only one dialog instance is created, and publishWork checks isShowing before showing it
        // again, so a retry from the failure dialog does not add a second one.
        mCommonLoadingDialog = new CommonLoadingDialog();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(this);
        mTvChangeCover.setOnClickListener(this);
        mIvOriginalHelp.setOnClickListener(this);
        mTvOriginal.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mIvTitleClear.setOnClickListener(this);
        mIvIntroClear.setOnClickListener(this);
        // The limit of 30 here counts raw characters. The counter below measures a different,
        // weighted width.
        mEtTitleInput.setFilters(new InputFilter[]{UiHelper.maxLengthFilter(30)});
        mEtTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the counter label, the clear button and the error state on every
                // edit, including programmatic setText calls from showWorkData and the clear
                // button.
                String countFormat = getResources().getString(R.string.works_modify_title_count);

                if (TextUtils.isEmpty(s)) {
                    mIvTitleClear.setVisibility(View.GONE);
                } else {
                    mIvTitleClear.setVisibility(View.VISIBLE);
                }

                // publishWork switches the field to a highlighted stroke and fill when validation
                // fails. Any further edit hides the tip and restores the normal stroke and fill.
                if (mTvTitleErrorTip.getVisibility() == View.VISIBLE) {
                    mTvTitleErrorTip.setVisibility(View.GONE);
                    SkinViewUtils.setStroke2(WorksModifyActivity.this, mEtTitleInput,
                            R.dimen.dimen_0dp, R.color.color_bg8);
                    SkinViewUtils.setGradientColor(WorksModifyActivity.this, mEtTitleInput, R.color.color_bg8);
                }

                // Weighted width: each char below 128 counts 0.5 and every other UTF-16 unit
                // counts 1. For example, "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which the
                // int cast below truncates to 1.
                double titleWidth = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) < 128) {
                        titleWidth += 0.5;
                    } else {
                        titleWidth += 1;
                    }
                }

                mTvTitleCount.setText(String.format(countFormat, (int) titleWidth));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Description field, handled like the title but with a filter limit of 100 and its own
        // counter format.
        mEtIntroInput.setFilters(new InputFilter[]{UiHelper.maxLengthFilter(100)});
        mEtIntroInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String countFormat = getResources().getString(R.string.works_modify_intro_count);

                if (TextUtils.isEmpty(s)) {
                    mIvIntroClear.setVisibility(View.GONE);
                } else {
                    mIvIntroClear.setVisibility(View.VISIBLE);
                }

                if (mTvIntroErrorTip.getVisibility() == View.VISIBLE) {
                    mTvIntroErrorTip.setVisibility(View.GONE);
                    SkinViewUtils.setStroke2(WorksModifyActivity.this, mEtIntroInput,
                            R.dimen.dimen_0dp, R.color.color_bg8);
                    SkinViewUtils.setGradientColor(WorksModifyActivity.this, mEtIntroInput, R.color.color_bg8);
                }

                // Same weighting as the title counter, so two ASCII characters show as one unit.
                double introWidth = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) < 128) {
                        introWidth += 0.5;
                    } else {
                        introWidth += 1;
                    }
                }

                mTvIntroCount.setText(String.format(countFormat, (int) introWidth));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps mIsOriginal in step with user taps and with the toggles made by tapping
        // mTvOriginal.
        mCbIsOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsOriginal = isChecked;
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Starts the asynchronous fetch. Its result arrives in onLogicNotify under schema 1470 and
        // is then shown by showWorkData.
        getWorkVideoData();
        mTitleBar.setTitleText(getResources().getString(R.string.works_modify_title));
        // Both counters start at 0. The text watchers rewrite them once showWorkData fills in the
        // fields.
        mTvTitleCount.setText(String.format(getResources().getString(R.string.works_modify_title_count), 0));
        mTvIntroCount.setText(String.format(getResources().getString(R.string.works_modify_intro_count), 0));

        // Applies colors for the current night-mode state. changeSkin repeats this when the theme
        // changes while the activity is open.
        applySkin(SkinManager.getInstance().isNightMode());
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg38), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        KPILog.sendAccessLog(mPageTab, "", mPageEntry);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations made in onCreate, so this activity stops receiving
        // callbacks for both schemas.
        DataDispatcher.getInstance().unregister(1470, this);
        DataDispatcher.getInstance().unregister(1471, this);
    }

    @Override
    public void changeSkin(boolean theme) {
        super.changeSkin(theme);
        applySkin(theme);
    }

    private void applySkin(boolean theme) {
        // When theme is true (night mode, as passed from onApplyData), the title bar uses the
        // Black style; otherwise it uses White.
        if (theme) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        // 皮肤
        SkinViewUtils.setBackgroundColor(WorksModifyActivity.this, mContainerView, R.color.color_bg38);

        SkinViewUtils.setGradientColor(WorksModifyActivity.this, mTitleContainer, R.color.color_bg3);
        SkinViewUtils.setStroke2(WorksModifyActivity.this, mTitleContainer, R.dimen.dimen_0dp, R.color.color_bg8);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvTitleLabel, R.color.color_tx2);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvTitleStar, R.color.color_tx9);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvTitleCount, R.color.color_tx6);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mEtTitleInput, R.color.color_tx2);
        // The hint color is set directly from resources rather than through SkinViewUtils, so it
        // is guarded against a null view.
        if (mEtTitleInput != null) {
            mEtTitleInput.setHintTextColor(getResources().getColor(R.color.color_tx6));
        }
        SkinViewUtils.setStroke2(WorksModifyActivity.this, mEtTitleInput, R.dimen.dimen_0dp, R.color.color_bg8);
        SkinViewUtils.setGradientColor(WorksModifyActivity.this, mEtTitleInput, R.color.color_bg8);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvTitleErrorTip, R.color.color_tx9);
        SkinViewUtils.setImageDrawable2(WorksModifyActivity.this, mIvTitleClear, R.drawable.image_311);

        SkinViewUtils.setGradientColor(WorksModifyActivity.this, mIntroContainer, R.color.color_bg3);
        SkinViewUtils.setStroke2(WorksModifyActivity.this, mIntroContainer, R.dimen.dimen_0dp, R.color.color_bg8);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvIntroLabel, R.color.color_tx2);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvIntroCount, R.color.color_tx6);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mEtIntroInput, R.color.color_tx2);
        if (mEtIntroInput != null) {
            mEtIntroInput.setHintTextColor(getResources().getColor(R.color.color_tx6));
        }
        SkinViewUtils.setGradientColor(WorksModifyActivity.this, mEtIntroInput, R.color.color_bg8);
        SkinViewUtils.setStroke2(WorksModifyActivity.this, mEtIntroInput, R.dimen.dimen_0dp, R.color.color_bg8);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvIntroErrorTip, R.color.color_tx9);
        SkinViewUtils.setImageDrawable2(WorksModifyActivity.this, mIvIntroClear, R.drawable.image_311);

        SkinViewUtils.setGradientColor(WorksModifyActivity.this, mOriginalContainer, R.color.color_bg3);
        SkinViewUtils.setStroke2(WorksModifyActivity.this, mOriginalContainer, R.dimen.dimen_0dp, R.color.color_bg8);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvOriginalLabel, R.color.color_tx2);
        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvOriginal, R.color.color_tx2);
        SkinViewUtils.setImageDrawable2(WorksModifyActivity.this, mIvOriginalHelp, R.drawable.image_303);
        // The checkbox drawable is one fixed resource, the same for both themes.
        if (mCbIsOriginal != null) {
            mCbIsOriginal.setButtonDrawable(R.drawable.checkbox_works_modify_origianl);
        }

        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mTvRemainTip, R.color.color_tx6);

        SkinViewUtils.setTextColor2(WorksModifyActivity.this, mBtnPublish, R.color.color_tx1);
        SkinViewUtils.setGradientColor(WorksModifyActivity.this, mBtnPublish, R.color.color_bg14);
    }

    private void getWorkVideoData() {
        // Both this request and the one in submitWorkData send "method" as "get". The two are told
        // apart only by their schema id.
        QueryBuilder builder = new QueryBuilder<>(this, 1470);
        builder.appendParam("method", "get");
        // The vid parameter is left out when the id is empty or null, so the request is still sent
        // but without a video id.
        if (!TextUtils.isEmpty(mParamVid)) {
            builder.appendParam("vid", mParamVid);
        }
        LogicDispatcher.getInstance().handle(builder);
    }

    @Override
    public void onClick(View v) {
        // The back case matches the title bar's left image, which is bound through
        // setLeftBackClickListener in onBindListener.
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.tv_works_modify_change_cover:
                showSelectCover();
                break;
            case R.id.iv_works_modify_original_help:
            case R.id.tv_works_modify_original_label:
                showOriginalDeclarationDialog();
                break;
            case R.id.tv_works_modify_original:
                // Tapping the text toggles the checkbox. Once showWorkData makes the text
                // non-clickable, for an already-original work, this case stops firing from taps.
                mCbIsOriginal.setChecked(!mCbIsOriginal.isChecked());
                break;
            case R.id.btn_works_modify_publish:
                publishWork();
                break;
            case R.id.iv_works_modify_title_clear:
                // Clearing goes through setText, so the title watcher runs and resets the counter
                // to 0 and hides the clear icon.
                mEtTitleInput.setText("");
                break;
            case R.id.iv_works_modify_intro_clear:
                mEtIntroInput.setText("");
                break;
            default:
                break;
        }
    }

    private void showWorkData(CoverEditInfo workData) {
        // A null response leaves every field untouched, so the form stays empty and mCanEditNum
        // stays 0, which blocks publishing.
        if (workData != null) {
            mCoverUrl = workData.coverImages;
            HaokanGlide.with(this)
                    .asBitmap()
                    .load(workData.coverImages)
                    .into(mIvCover);
            mEtTitleInput.setText(workData.title);
            // Moves the cursor to the end of the loaded title.
            mEtTitleInput.setSelection(mEtTitleInput.getText().length());
            mEtIntroInput.setText(workData.desc);
            if (workData.showOriginal) {
                mOriginalContainer.setVisibility(View.VISIBLE);
                // An already-original work shows a checked, locked box. A non-original one stays
                // editable, so the originality flag can only be turned on, not revoked.
                mCbIsOriginal.setChecked(workData.isOriginal);
                mCbIsOriginal.setEnabled(!workData.isOriginal);
                mTvOriginal.setClickable(!workData.isOriginal);
                // Set explicitly because setChecked does not notify the listener when the state is
                // unchanged. An unchecked box receiving false would otherwise skip the update.
                mIsOriginal = workData.isOriginal;
            } else {
                mOriginalContainer.setVisibility(View.GONE);
            }
            // A server-supplied tip takes priority. Otherwise the local format string is filled
            // with canEditNum, for example 3 remaining edits.
            if (!TextUtils.isEmpty(workData.editNumsTip)) {
                mTvRemainTip.setText(workData.editNumsTip);
            } else {
                mTvRemainTip.setText(String.format(getResources().getString(R.string.works_modify_remain_tips),
                        workData.canEditNum));
            }
            mCanEditNum = workData.canEditNum;
            // Disabling the button is the visual block. publishWork also checks the same count, so
            // a retry cannot bypass it.
            if (mCanEditNum <= 0) {
                mBtnPublish.setEnabled(false);
            }
            mOriginalDeclareContent = workData.originalTip;
        }
    }

    private void showSelectCover() {
        // The picker returns a single image. Only a non-null pick replaces mImageItem, so
        // cancelling keeps the previous choice.
        ImageGifGridSelectActivity.startActivity(this, new ImageGifGridSelectActivity.SingleImageListener() {
            @Override
            public void onSingleImageSelected(ImageItem imageItem) {
                if (imageItem != null) {
                    mImageItem = imageItem;
                    // Previews the chosen file locally. The server copy is created only when
                    // publishing.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImageItem.path);
                    mIvCover.setImageBitmap(bitmap);
                }
            }
        }, false, true, 660, 370, 16, 9, false);
    }

    private void showOriginalDeclarationDialog() {
        // Uses whatever mOriginalDeclareContent holds at that moment, which is null if the fetch
        // has not succeeded yet.
        WorksDialogs.showOriginalCreationDialog(this,
                getResources().getString(R.string.my_works_original_dialog_title),
                mOriginalDeclareContent, null);
    }

    final void publishWork() {
        // Validation runs in a fixed order and stops at the first failure: edit count, then title
        // width, then title emoji, then description emoji.
        if (mCanEditNum <= 0) {
            MToast.showToastMessage(getResources().getString(R.string.my_works_modify_disable_tips));
            return;
        }
        // The trimmed text is measured here, so leading and trailing spaces do not count toward
        // the minimum width.
        String title = mEtTitleInput.getText().toString().trim();
        double titleWidth = 0;
        for (int i = 0; i < title.length(); i++) {
            if (title.charAt(i) < 128) {
                titleWidth += 0.5;
            } else {
                titleWidth += 1;
            }
        }
        // Uses the same weights as the counter. 15 ASCII characters give 7.5 and are rejected,
        // while 16 ASCII characters or 8 non-ASCII characters reach 8 and pass.
        if (titleWidth < 8) {
            mTvTitleErrorTip.setText(R.string.my_works_modify_title_error_tip);
            mTvTitleErrorTip.setVisibility(View.VISIBLE);
            SkinViewUtils.setGradientColor(WorksModifyActivity.this, mEtTitleInput, R.color.color_bg1);
            SkinViewUtils.setStroke2(WorksModifyActivity.this, mEtTitleInput, R.dimen.dimen_2dp, R.color.color_li5);
            return;
        }
        if (UrlUtils.containsEmoji(title)) {
            mTvTitleErrorTip.setText(R.string.my_works_modify_title_emoji_tip);
            mTvTitleErrorTip.setVisibility(View.VISIBLE);
            SkinViewUtils.setGradientColor(WorksModifyActivity.this, mEtTitleInput, R.color.color_bg1);
            SkinViewUtils.setStroke2(WorksModifyActivity.this, mEtTitleInput, R.dimen.dimen_2dp, R.color.color_li5);
            return;
        }
        // The description has no minimum length. It is checked only for emoji.
        String intro = mEtIntroInput.getText().toString().trim();
        if (UrlUtils.containsEmoji(intro)) {
            mTvIntroErrorTip.setText(R.string.my_works_modify_title_emoji_tip);
            mTvIntroErrorTip.setVisibility(View.VISIBLE);
            SkinViewUtils.setGradientColor(WorksModifyActivity.this, mEtIntroInput, R.color.color_bg1);
            SkinViewUtils.setStroke2(WorksModifyActivity.this, mEtIntroInput, R.dimen.dimen_2dp, R.color.color_li5);
            return;
        }
        // The loading dialog is shown only after all validation passes, so a validation failure
        // never leaves a dialog open.
        if (!mCommonLoadingDialog.isShowing()) {
            mCommonLoadingDialog.show(getSupportFragmentManager(), "publish_work_loading_dialog");
        }
        // A new local cover must be uploaded first so that its URL can be submitted. Otherwise the
        // existing server URL goes straight to submitWorkData.
        if (mImageItem != null) {
            uploadImage();
        } else {
            submitWorkData(mCoverUrl);
        }
    }

    /**
     * 封面图片上传
     */
    private void uploadImage() {
        if (mImageItem != null) {
            // A fresh uploader is created for each publish attempt and handles a one-element list.
            CommentImageUploader mCommentImageUploader = new CommentImageUploader(this);
            List<ImageItem> imageList = new ArrayList<>();
            imageList.add(mImageItem);
            mCommentImageUploader.uploadImages(imageList, new ImageUploadCallback() {
                @Override
                public void onUploadStart() {

                }

                @Override
                public void onUploadSuccess(UploadTask task) {

                }

                @Override
                public void onUploadFailure(UploadTask task) {
                    // A null task returns without calling publishFinish, so no success or failure
                    // dialog follows in that case.
                    if (task == null) {
                        return;
                    }
                    // A non-empty URL on the task is passed to submitWorkData; an empty one is
                    // reported through publishFinish(false).
                    if (!TextUtils.isEmpty(task.getUrl())) {
                        submitWorkData(task.getUrl());
                    } else {
                        publishFinish(false);
                    }
                }

                @Override
                public void onUploadError(String errorCode, String errorMsg) {
                    publishFinish(false);
                    mCommonLoadingDialog.dismiss();
                }

                @Override
                public void onUploadFinished(int status) {
                    // Only status 1 is treated as a finished-with-failure outcome here. Other
                    // statuses do nothing.
                    if (status == 1) {
                        publishFinish(false);
                    }
                }
            });
        }
    }

    /**
     * Title and description are re-read and trimmed here, so they match what publishWork just
     * validated.
     */
    final void submitWorkData(String coverUrl) {
        QueryBuilder builder = new QueryBuilder<>(this, 1471);
        builder.appendParam("method", "get");
        builder.appendParam("vid", mParamVid);
        builder.appendParam("title", mEtTitleInput.getText().toString().trim());
        builder.appendParam("desc", mEtIntroInput.getText().toString().trim());
        builder.appendParam("cover_image", coverUrl);
        // The flag is sent as 1 for original and 0 otherwise.
        builder.appendParam("original_status", mIsOriginal ? 1 : 0);
        LogicDispatcher.getInstance().handle(builder);
    }

    final void publishFinish(boolean isSuccess) {
        // Runs on both outcomes, closing the dialog shown by publishWork.
        mCommonLoadingDialog.dismiss();
        if (isSuccess) {
            MToast.showToastMessage(R.string.my_works_modify_submit_success_title);
            // The extras are written onto the intent that started this activity, and that same
            // intent is returned with RESULT_OK so the caller can detect the modification.
            getIntent().putExtra("param_modify_result", true);
            getIntent().putExtra("requestCode", 4000);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            // On failure, the confirm button reruns publishWork from the start, including
            // validation and a new upload if a new cover was picked.
            WorksDialogs.showCommonDialog(this,
                    getResources().getString(R.string.my_works_modify_submit_failure_title),
                    getResources().getString(R.string.my_works_modify_submit_failure_content),
                    new WorksDialogs.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            publishWork();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onLogicNotify(int schema, Object data, DataDispatcher.State state, Object customState) {
        // The fetch is only handled on SUCCESS and with a CoverEditInfo payload. Any other state
        // or type is ignored.
        if (state == DataDispatcher.State.SUCCESS) {
            if (schema == 1470 && data instanceof CoverEditInfo) {
                showWorkData((CoverEditInfo) data);
            }
        } else if (state == DataDispatcher.State.DATA_NULL) {
            // The submit outcome is read only under the DATA_NULL state. Other states for schema
            // 1471 leave the loading dialog showing.
            if (schema == 1471) {
                boolean isSuccess = false;
                if (data instanceof JSONObject) {
                    JSONObject dataJson = (JSONObject) data;
                    if (dataJson.has("author/articleupdate")) {
                        JSONObject json = dataJson.optJSONObject("author/articleupdate");
                        // Success requires the nested object. Because org.json's optInt returns 0
                        // for a missing key, an object without a "status" field also counts as
                        // success.
                        isSuccess = json != null && json.optInt("status") == 0;
                    }
                }
                publishFinish(isSuccess);
            }
        }
    }
}
