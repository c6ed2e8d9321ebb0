/*
 * Shows a comment or reply input dialog on top of BaseInputDialogFragment: it inflates a chosen
 * layout, binds its views, restores a draft text and image, and posts the comment through
 * PostCommentApi. Callers build it with newInstance or its wrappers, then pass thread, video,
 * reply and draft data through setters; onCreate reads the layout id and optional extension
 * entity, and onCreateView inflates and wires the views that the base class later fetches through
 * the create* hooks. Every text change, image change and send state change funnels into
 * refreshPublishState, which drives the send button, the count label and the text size. Sending
 * either goes straight to submitComment or first waits for an upload result in onCommentAdded that
 * fills in the image URL. Dismissing hands the current draft to the submit listener, hides the
 * keyboard and notifies the close listener, while skin changes recolour the views through
 * applySkin.
 */
package com.baidu.haokan.app.feature.comment.base.view.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.PostCallback;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.PostCommentApi;
import com.baidu.haokan.app.feature.comment.base.keyboard.KeyboardUtils;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.input.BaseInputDialogFragment;
import com.baidu.haokan.app.feature.input.HKCommentEditText;
import com.baidu.haokan.app.feature.input.KeyboardCallback;
import com.baidu.haokan.app.feature.input.entity.EmotionEntity;
import com.baidu.haokan.app.feature.input.entity.PicEntity;
import com.baidu.haokan.app.feature.input.emotion.EmotionLayout;
import com.baidu.haokan.app.feature.land.comment.upload.CommentSendManager;
import com.baidu.haokan.app.feature.land.comment.upload.UploadTask;
import com.baidu.haokan.app.feature.publish.cache.PublishCacheDir;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.UiUtils;
import com.baidu.spswitch.emotion.EmotionType;
import com.baidu.spswitch.view.SPSwitchRootLinearLayout;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论输入弹窗
 */
public class CommentInputDialogFragment extends BaseInputDialogFragment implements SkinChangeListener {
    /**
     * 是否回复
     */
    public int mType;
    /**
     * Sentinel -1 means no layout is known; onCreate replaces it from the arguments, and
     * onCreateView returns no view while it is still -1.
     */
    public int layoutId = -1;
    /**
     * Appended to the reply string to build the hint, but only when mType is 1; setReplyToName
     * stores "" instead of null.
     */
    public String replyToName = "";
    /**
     * Loaded into the edit box by setupInput after parseEmotions converts it, so it must be set
     * before the view is created to show up.
     */
    public String draftText = "";
    /**
     * 开启表情框
     */
    public boolean emotionMode = false;

    /**
     * mUrlKey, mThreadId, mHaloId, mFrom and mVid are copied into the request entity by
     * submitComment; mHaloId also picks the second path given to that entity.
     */
    public String mUrlKey = "";
    public String mThreadId = "";
    public String mHaloId = "";
    public String mFrom = "";
    public String mVid = "";

    /**
     * Placeholder panel handed to the base class by createContentView and painted with the bg11
     * colour in applySkin.
     */
    public View inputPanel;
    public SPSwitchRootLinearLayout rootLayout;
    public View bottomBar;
    /**
     * Only assigned in bindEntity, so methods that can run before onCreateView check it for null
     * first.
     */
    public HKCommentEditText editText2;
    public TextView publishButton;
    /**
     * Image attached to the comment: a non-empty path enables the send button without text, and
     * its url is filled from the upload task before posting.
     */
    public ImageItem draftImage;
    /**
     * True from PostCallback.onStart until onPosted or onError; while true, refreshPublishState
     * keeps the send button disabled regardless of text.
     */
    public boolean sending = false;
    /**
     * Set by setDraft when both text and image are empty, and consumed once by onViewStateRestored
     * to wipe leftovers.
     */
    public boolean pendingClear = false;
    public String mRequestCmd = "";
    /**
     * Default post endpoint; setApiBase only replaces it with a non-empty value.
     */
    public String mApiBase = ApiConstant.getApiBase("comment/v1/add");

    public CheckBox originalCheckBox;
    public ImageView picButton;
    public ImageView cameraButton;
    public ImageView albumButton;
    public ImageView emotionButton;
    public EmotionLayout emotionLayout;
    public Drawable emotionIconNormal;
    public Drawable emotionIconPressed;
    public LottieAnimationView loadingView;
    public TextView countText;
    public View headerBar;
    public View dividerTop;
    public View dividerBottom;

    /**
     * Optional overrides for emotion icons, picture icon and text colour, read from the arguments
     * in onCreate.
     */
    public CommentInputExtendEntity extendEntity;

    /**
     * 图片模式标志位
     */
    public int imgMode = 24;

    /**
     * Drawable resource id, not a drawable: image_60 by default or the extension entity's value,
     * applied to picButton in applySkin.
     */
    public int picButtonIcon;
    public int inputTextColor;

    public String hintText;
    public DialogInterface.OnDismissListener dismissListener2;
    public CommentDialogStateListener closeListener;
    public CommentEventListener addCallback;
    public CommentInputCallback submitListener;
    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep the
     * fragment alive; pending messages are also removed in onDestroy.
     */
    private static class CommentHandler extends Handler {

        public WeakReference<CommentInputDialogFragment> fragmentRef;

        public CommentHandler(CommentInputDialogFragment fragment) {
            fragmentRef = new WeakReference<CommentInputDialogFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                CommentInputDialogFragment fragment = fragmentRef.get();
            }
        }
    }

    public CommentHandler handler = new CommentHandler(this);

    /**
     * 创建默认视频详情评论输入弹窗
     */
    public static CommentInputDialogFragment createDefault() {
        // Uses the standard detail comment layout and no extension entity, so the default icons
        // and text colour apply.
        return createWithLayout(R.layout.layout_comment_input_dialog);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener2 = listener;
    }

    public void setOnCommentAddCallback(CommentEventListener l) {
        addCallback = l;
    }

    public void setSubmitListener(CommentInputCallback submitListener) {
        this.submitListener = submitListener;
    }

    public void setCloseListener(CommentDialogStateListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void changeSkin(boolean isNight) {
        applySkin();
    }

    /**
     * 创建指定布局的评论输入弹窗
     *
     * @param layoutId 布局ID
     */
    public static CommentInputDialogFragment createWithLayout(int layoutId) {
        return newInstance(layoutId, null);
    }


    /**
     * 实例化方法
     */
    public static CommentInputDialogFragment newInstance(int layoutId, CommentInputExtendEntity entity) {
        // Values go into the arguments Bundle so they survive fragment recreation; the extension
        // entity must be Serializable, and when it is null the key is left out and onCreate reads
        // null.
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_layout_id", layoutId);
        if (entity != null) {
            bundle.putSerializable("intent_extend", entity);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also updates the original checkbox; before the views are bound that call returns early, and
     * initState repeats it after binding.
     */
    public void setType(int type) {
        this.mType = type;
        updateOriginalCheck();
    }

    /**
     * updateOriginalCheck handles type 1 and type 0; other values leave the checkbox as it is.
     */
    public boolean isReplyMode() {
        return mType == 1;
    }


    /**
     * Both sides are normalised to "" so null and empty compare equal; a real change sets
     * textChanged, which makes the next onViewStateRestored clear the typed text and draft image.
     */
    public void setReplyToName(String name) {
        if (name == null) {
            name = "";
        }
        if (replyToName == null) {
            replyToName = "";
        }
        if (!TextUtils.equals(name, replyToName)) {
            textChanged = true;
        }
        this.replyToName = name;
    }

    /**
     * 开启表情面板
     */
    public void setEmotionMode(boolean emotionMode) {
        // Read in initEmotionManager: true opens the emotion panel with the pressed icon, false
        // opens the soft keyboard with the normal icon.
        this.emotionMode = emotionMode;
    }

    /**
     * 设置图片模式
     *
     * @param mode 图片模式
     */
    public void setImgMode(int mode) {
        this.imgMode = mode;
        try {
            if (picButton == null) return;
            int picFlag = mode & 8;
        } catch (Exception e) {

        }
    }

    /**
     * Stored so setupInput can use it when views do not exist yet; setupInput only applies it when
     * mType is 0.
     */
    public void setHintEdit(String hintContent) {
        hintText = hintContent;
        if (editText2 != null) {
            editText2.setHint(hintContent);
        }
    }

    /**
     * The image reaches the input helper immediately when it exists; otherwise initInputHelper
     * shows its preview later.
     */
    public void setDraft(String draftText, ImageItem item) {
        this.draftText = draftText;
        draftImage = item;
        if (getInputHelper() != null) {
            getInputHelper().setImageItem(draftImage);
        }
        if (this.draftText == null) {
            this.draftText = "";
        }

        // Nothing to restore, so pendingClear asks onViewStateRestored to clear whatever text or
        // image is still present.
        if (TextUtils.isEmpty(this.draftText) && (draftImage == null || TextUtils.isEmpty(draftImage.path))) {

            pendingClear = true;
        }
    }

    public void setThreadInfo(String urlKey, String threadId, String from) {
        mUrlKey = urlKey;
        mThreadId = threadId;
        mFrom = from;
    }

    /**
     * Empty ids are ignored, so an earlier id stays in place.
     */
    public void setHaloId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mHaloId = id;
    }

    public void setReplyUid(String uid) {
        replyUid = uid;
    }

    public String replyUid;


    /**
     * A different vid clears the edit text and draft image and flags vidChanged; with the default
     * "", the first non-empty vid counts as a change, e.g. "" then setVid("v1") sets vidChanged.
     * Once mVid has been stored as null, the next call skips the check.
     */
    public void setVid(String vid) {
        if (null != mVid && !mVid.equals(vid)) {
            vidChanged = true;
            if (editText2 != null) {
                editText2.setText("");
            }
            draftImage = null;
            try {
                clearDraft();
            } catch (Exception e) {

            }
        }
        mVid = vid;
    }

    public boolean vidChanged;
    public boolean textChanged;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default icons and text colour are set before the arguments are read, so they remain
        // whenever the extension entity omits a value or a lookup fails.
        emotionIconNormal = ContextCompat.getDrawable(AppContext.get(), R.drawable.image_59);
        picButtonIcon = R.drawable.image_60;
        inputTextColor = getContext().getResources().getColor(R.color.color_tx2);
        emotionIconPressed = ContextCompat.getDrawable(AppContext.get(), R.drawable.image_61);
        // Without arguments layoutId stays -1 and no view is created.
        if (getArguments() == null) {
            return;
        }
        try {
            layoutId = getArguments().getInt("intent_layout_id");
            extendEntity = (CommentInputExtendEntity) getArguments().getSerializable("intent_extend");
            // Both emotion icons must be present; if either is missing, both defaults are kept.
            if (extendEntity != null && extendEntity.getEmotionButtonIcon() != null
                    && extendEntity.getEmotionButtonPressedIcon() != null) {
                try {
                    int iconNormal = extendEntity.getEmotionButtonIcon();
                    int iconPressed = extendEntity.getEmotionButtonPressedIcon();
                    // A failing lookup is swallowed; if the first succeeds and the second throws,
                    // only the normal icon is replaced.
                    emotionIconNormal = AppContext.get().getResources().getDrawable(iconNormal);
                    emotionIconPressed = AppContext.get().getResources().getDrawable(iconPressed);
                } catch (Exception e) {

                }
            }

            if (extendEntity != null && extendEntity.getPicButtonIcon() != null) {
                try {
                    picButtonIcon = extendEntity.getPicButtonIcon();
                } catch (Exception e) {

                }
            }
            if (extendEntity != null && extendEntity.getInputTextColor() != null) {
                inputTextColor = extendEntity.getInputTextColor();
            }

        } catch (Exception ex) {
            // ignore
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returning null gives a dialog with no content view when no layout id was supplied.
        if (layoutId == -1) {
            return null;
        }
        // The layout's root must be an SPSwitchRootLinearLayout, otherwise the cast throws.
        rootLayout = (SPSwitchRootLinearLayout) inflater.inflate(layoutId, container, false);
        // Views must be bound before initViews, since setupInput uses editText2 directly.
        CommentInputViewEntity entity = CommentInputBinder.bindViews(rootLayout);
        bindEntity(entity);
        initViews();
        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy; changeSkin then calls applySkin.
        SkinManager.getInstance().addSkinChangeListener(this);
    }

    /**
     * Copies the binder's views into fields, casting each to the expected widget type, then
     * colours them once with applySkin.
     */
    private void bindEntity(CommentInputViewEntity entity) {
        if (entity == null) {
            return;
        }
        inputPanel = entity.getPlaceHolderView();
        editText2 = (HKCommentEditText) entity.getEditText();
        publishButton = (TextView) entity.getBtnSend();
        bottomBar = entity.getEditTextParent();
        headerBar = entity.getInputLayout();
        dividerTop = entity.getInputLayoutTopline();
        dividerBottom = entity.getInputLayoutBottomline();
        emotionButton = (ImageView) entity.getBtnEmotion();
        emotionLayout = entity.getLayoutEmotion();
        picButton = (ImageView) entity.getBtnPic();
        cameraButton = entity.getPreView();
        albumButton = (ImageView) entity.getBtnPreViewClose();
        originalCheckBox = (CheckBox) entity.getReplyOriginalView();
        countText = entity.getCountView();
        loadingView = entity.getSendLoadingView();
        if (loadingView != null) {
            // The Lottie asset is loaded once here and only played and stopped by showLoading and
            // hideLoading.
            loadingView.setAnimation("comment_pic_publish_loading.json");
        }
        applySkin();
    }

    private void initViews() {
        // Order matters: the text and hint come first, then the checkbox, then
        // refreshPublishState, which reads the restored text.
        setupInput();
        initState();
        initExtras();
        initImageMode();
    }

    private void setupInput() {
        // A reply with a target name gets the reply string plus the name; a plain comment gets
        // hintText; otherwise the layout's own hint stays.
        if (1 == mType && !TextUtils.isEmpty(replyToName)) {
            String hint = AppContext.get().getResources().getString(R.string.replay) + replyToName + "";
            editText2.setHint(hint);
        } else if (mType == 0 && !TextUtils.isEmpty(hintText)) {
            editText2.setHint(hintText);
        }
        editText2.setText(parseEmotions(draftText));
        editText2.setBackListener(new HKCommentEditText.BackListener() {
            @Override
            public void onBackPressed(EditText editText) {
                // The back key only closes a showing dialog, then resets the status bar colour.
                if (isDialogShowing()) {
                    closeDialog();
                    updateStatusBarColor();
                }
            }
        });
        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The work is posted instead of run inside the callback; more than three lines
                // drop the top padding to 0, otherwise it is 6dp.
                UiUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshPublishState();
                        if (editText2.getLineCount() > 3) {
                            editText2.setPadding(editText2.getPaddingLeft(), 0, editText2.getPaddingRight(), editText2.getPaddingBottom());
                        } else {
                            editText2.setPadding(editText2.getPaddingLeft(), DisplayUtils.dip2px(AppContext.get(), 6.0f),
                                    editText2.getPaddingRight(), editText2.getPaddingBottom());
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Recolours the status bar only when big-screen immersive mode is on and the host is an
     * Activity other than VideoDetailImmersiveActivity.
     */
    private void updateStatusBarColor() {
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            return;
        }
        Activity activity = null;
        if (getBaseContext() instanceof Activity) {
            activity = (Activity) getBaseContext();
        }
        if (activity == null) {
            return;
        }
        if (activity instanceof VideoDetailImmersiveActivity) {
            return;
        }
        StatusBarUtils.applyStatusBarColorStyle(activity.getWindow(), true,
                getResources().getColor(R.color.immersive_statusbar_color), false);
    }


    private void initState() {
        updateOriginalCheck();
    }

    private void initExtras() {
    }

    /**
     * Computes the initial button state, then reapplies the stored picture mode now that picButton
     * exists.
     */
    private void initImageMode() {
        refreshPublishState();
        setImgMode(imgMode);
    }

    /**
     * createRootView, createContentView, createEditText and createSendButton hand the base class
     * views bound in onCreateView; called earlier they return null.
     */
    @Override
    public View createRootView() {
        return rootLayout;
    }

    @Override
    public View createContentView() {
        return inputPanel;
    }

    @Override
    public TextView createEditText() {
        return editText2;
    }

    @Override
    public View createSendButton() {
        return publishButton;
    }

    @Override
    public boolean isNightMode() {
        return SkinManager.getInstance().isNightMode();
    }

    /**
     * After base setup, a draft image with a path gets its preview shown; the display log fires
     * when bit 8 of imgMode is set and passes true only when bit 0x10 is clear, e.g. the default
     * 24 logs with false.
     */
    @Override
    public void initInputHelper() {
        super.initInputHelper();
        if (draftImage != null && !TextUtils.isEmpty(draftImage.path) && getInputHelper() != null) {
            getInputHelper().refreshPreview(draftImage);
        }
        if ((imgMode & 8) > 0) {
            KPILog.sendImgSelectIconLog("video", "display", (imgMode & 0x10) <= 0);
        }
    }

    /**
     * The emotion button is always made visible here, before emotionMode chooses between the panel
     * and the soft keyboard.
     */
    @Override
    public void initEmotionManager() {
        super.initEmotionManager();
        if (emotionButton != null) {
            emotionButton.setVisibility(View.VISIBLE);
        }
        if (emotionMode && getEmotionManager() != null) {
            getEmotionManager().showPanel();
            if (emotionButton != null && emotionIconPressed != null) {
                emotionButton.setImageDrawable(emotionIconPressed);
            }
        } else if (!emotionMode && getEmotionManager() != null) {
            getEmotionManager().showSoftInput();
            if (emotionButton != null && emotionIconNormal != null) {
                emotionButton.setImageDrawable(emotionIconNormal);
            }
        }
    }

    @Override
    public PicEntity createInputConfig() {
        return new PicEntity(true, picButton, cameraButton, albumButton);
    }

    @Override
    public EmotionEntity createEmotionConfig() {
        return new EmotionEntity(emotionLayout, editText2, emotionButton, emotionIconNormal, emotionIconPressed);
    }

    /**
     * With bit 0x10 of imgMode set it logs a click and returns false; otherwise it shows the
     * not-supported toast and returns true.
     */
    @Override
    public boolean canUpload() {
        boolean mode = (imgMode & 0x10) > 0;
        if (mode) {
            KPILog.sendImgSelectIconLog("video", "click", false);
            return false;
        }
        MToast.showToastMessage(R.string.nosupport_img);
        return true;
    }

    /**
     * Stores the uploaded item as the draft image and re-evaluates the send button, which counts a
     * non-empty path as content.
     */
    @Override
    public void onImageUploaded(ImageItem item, String bosHref) {
        this.draftImage = item;
        refreshPublishState();
    }

    /**
     * Drops any previous draft image and returns false.
     */
    @Override
    public boolean canAddImage() {
        clearDraft();
        return false;
    }

    @Override
    public void onImageSelected(ImageItem item) {
        clearDraft();
    }

    /**
     * Over 500 characters it shows the too-long toast and returns true; otherwise false.
     */
    @Override
    public boolean isCommentEnabled() {
        super.isCommentEnabled();
        int wordCount = getTextLength();
        if (wordCount > 500) {
            MToast.showToastMessage(R.string.comment_text_count_too_long);
            return true;
        }
        return false;
    }

    /**
     * Mode 1 logs an upload failure with "no_network", mode 3 posts the trimmed text, and any
     * other mode is ignored.
     */
    @Override
    public void onInputModeChanged(int mode) {
        if (mode == 1) {
            KPILog.sendImgUPLoadLog(false, "no_network", "", "");
        } else if (mode == 3) {
            submitComment(editText2.getText().toString().trim());
        }
    }

    /**
     * Stops the loading animation, logs the failure with the given codes and closes the dialog.
     */
    @Override
    public void onReplySent(String errno, String errmsg) {
        hideLoading();
        KPILog.sendImgUPLoadLog(false, errno, errmsg, "");
        closeDialog();
    }

    /**
     * Loading is always hidden first; posting only continues when there is a task and a draft
     * image, whose url is then taken from the task.
     */
    @Override
    public void onCommentAdded(UploadTask task) {
        try {
            hideLoading();
        } catch (Exception ex) {

        }
        if (task == null) {
            return;
        }
        if (draftImage == null) {
            return;
        }
        draftImage.url = task.getUrl();
        submitComment(editText2.getText().toString().trim());
    }

    /**
     * Only swaps the send button for the loading animation.
     */
    @Override
    public void clearComment() {
        showLoading();
    }

    /**
     * Only emotions with a non-empty param are logged, tagged with the current vid.
     */
    @Override
    public void onEmotionClick(EmotionType emotionType, int emotionKey, String emotionName, String emotionParam) {
        if (TextUtils.isEmpty(emotionParam)) {
            return;
        }
        KPILog.sendEmotionCick(mVid, "", emotionParam, "video");
    }

    /**
     * The style must be set before super creates the dialog, and the no-title feature must be
     * requested before content is added to the window.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(0, R.style.comment_dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Counts the String's chars, so 0 is returned before the views exist.
     */
    private int getTextLength() {
        if (editText2 == null) {
            return 0;
        }
        return editText2.getText().toString().length();
    }

    /**
     * Example: empty text and no image disables the button; 120 chars shows "120/500" in grey; 501
     * shows "501/500" in red; 1000 shows red with an empty label. The text size is 14sp when empty
     * and 16sp otherwise.
     */
    private void refreshPublishState() {
        if (editText2 == null) {
            return;
        }
        // Does nothing while the dialog is not showing; onResume calls it again.
        if (!isDialogShowing()) {
            return;
        }
        int wordCount = getTextLength();
        String countStr;
        String imgPath = draftImage == null ? "" : draftImage.path;
        boolean hasImage = sending;
        if (hasImage) {
            publishButton.setEnabled(false);
            publishButton.setClickable(false);
        } else {
            if (wordCount < 1 && TextUtils.isEmpty(imgPath)) {
                setPublishButton(R.string.publish_text, false, 0.4f);
            } else if (wordCount > 500) {
                setPublishButton(R.string.publish_text, true, 0.4f);
            } else {
                setPublishButton(R.string.publish_text, true, 1.0f);
            }
        }

        countStr = String.valueOf(wordCount);
        countStr += "/500";
        int textColor;
        if (wordCount > 500) {
            textColor = ContextCompat.getColor(AppContext.get(), R.color.color_ff4141);
            if (wordCount > 999) {
                countStr = "";
            }
        } else {
            textColor = ContextCompat.getColor(AppContext.get(), R.color.color_888888);
        }

        if (countText != null) {
            countText.setTextColor(textColor);
            countText.setText(countStr);
        }

        if (wordCount == 0) {
            editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * Changes the button only while the fragment is added and not detached; bold text follows the
     * enabled state.
     */
    private void setPublishButton(int textId, boolean enabled, float alpha) {
        if (publishButton == null) {
            return;
        }

        if (isAdded() && !isDetached()) {
            publishButton.setEnabled(enabled);
            publishButton.setClickable(enabled);
            publishButton.setText(textId);
            publishButton.getPaint().setFakeBoldText(enabled);
        }
    }

    /**
     * The keyboard is hidden again after 400ms, then the dismiss listener runs before the base
     * handling.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (editText2 != null) {
            editText2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(editText2);
                }
            }, 400);
        }
        if (dismissListener2 != null) {
            dismissListener2.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    /**
     * Tearing down the view also runs dismiss, so the draft is reported and the close listener
     * notified.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeDialog();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Releases the send manager, reports the current text and draft image to the submit listener,
     * hides the keyboard and dismisses with state loss allowed only when the host Activity is not
     * finishing. The close listener is notified even when editText2 is null.
     */
    @Override
    public void dismiss() {
        CommentSendManager.getInstance().release();
        if (editText2 != null) {
            if (submitListener != null) {
                submitListener.onDraftChanged(editText2.getText().toString(), draftImage);
            }
            KeyboardUtils.hideKeyboard(editText2);
            try {
                if (getBaseContext() instanceof Activity && !((Activity) getBaseContext()).isFinishing()) {
                    super.dismissAllowingStateLoss();
                }
            } catch (Exception ex) {

            }
        }
        if (closeListener != null) {
            closeListener.onInputDismiss();
        }
    }

    /**
     * Drops any queued handler messages and unregisters the skin listener added in
     * onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {

        }
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPublishState();
    }

    /**
     * Runs after the view hierarchy state is restored, so these clears override restored text;
     * each flag is reset so it acts only once.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (vidChanged || textChanged) {
            vidChanged = false;
            textChanged = false;
            if (editText2 != null) {
                editText2.setText("");
            }
            clearDraft();
        }
        if (pendingClear) {
            pendingClear = false;
            if (editText2 != null) {
                editText2.setText("");
            }
            clearDraft();
        }
    }

    @Override
    public void setInputListener(KeyboardCallback l) {
        super.setInputListener(l);
    }

    /**
     * Empty values are ignored, keeping the previous command.
     */
    public void setRequestCmd(String requestCmd) {
        if (TextUtils.isEmpty(requestCmd)) {
            return;
        }
        mRequestCmd = requestCmd;
    }

    public void setApiBase(String apiBase) {
        if (TextUtils.isEmpty(apiBase)) {
            return;
        }
        mApiBase = apiBase;
    }


    /**
     * A missing reply uid becomes "0", and the original flag is only true in reply mode with the
     * box checked. The image JSON carries url, width, height and the gif tag.
     */
    private void submitComment(String content) {
        String uid = !TextUtils.isEmpty(replyUid) ? replyUid : "0";
        boolean isOriginal = mType == 1 && originalCheckBox.isChecked();
        JSONObject image = null;
        if (draftImage != null) {
            image = new JSONObject();
            try {
                image.put("url", draftImage.url);
                image.put("width", draftImage.width);
                image.put("height", draftImage.height);
                image.put("type", draftImage.gifTag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String threadId = mThreadId;
        String urlKey = mUrlKey;
        String vid = mVid;
        String from = mFrom;
        String haloId = mHaloId;
        // The second path depends on mHaloId: "comment/v1/delete" without it, "halo/commentDel"
        // with it.
        PostCommentApi.postComment(CommentRequestEntity.newInstance(threadId, urlKey, vid, from, haloId, mApiBase,
                (TextUtils.isEmpty(haloId) ? "comment/v1/delete" : "halo/commentDel")),
                content, uid, isOriginal, image, mRequestCmd, mHaloId, mApiBase, new PostCallback() {
                    @Override
                    public void onStart() {
                        // Marks the send in progress so the button stays disabled until a result
                        // arrives.
                        sending = true;
                        refreshPublishState();
                    }

                    @Override
                    public void onPosted(DetailComment comment, String threadId, String vid, String from, boolean equalUser) {
                        // On success it clears the text, notifies addCallback, deletes the upload
                        // cache files, logs an image success if one was attached, then drops the
                        // draft image and releases the send manager.
                        sending = false;
                        editText2.setText("");
                        if (addCallback != null) {
                            addCallback.onCommentEvent(comment, threadId, vid, from, equalUser);
                        }
                        refreshPublishState();
                        StorageUtils2.deleteAllFiles(PublishCacheDir.getUploadCacheDir());
                        if (draftImage != null) {
                            KPILog.sendImgUPLoadLog(true, "", "", "");
                        }
                        clearDraft();
                        CommentSendManager.getInstance().release();
                    }

                    @Override
                    public void onError(String errno, String errmsg) {
                        // On failure the button is re-enabled, an attached image's failure is
                        // logged with errno, and the dialog closes.
                        sending = false;
                        refreshPublishState();
                        if (draftImage != null) {
                            KPILog.sendImgUPLoadLog(false, "", "", errno);
                        }
                        closeDialog();
                    }
                });
    }

    /**
     * Reply mode shows the box checked by default; plain mode hides and unchecks it.
     */
    private void updateOriginalCheck() {
        if (originalCheckBox == null) {
            return;
        }
        if (1 == mType) {
            originalCheckBox.setVisibility(View.VISIBLE);
            originalCheckBox.setChecked(true);
        } else if (mType == 0) {
            originalCheckBox.setVisibility(View.GONE);
            originalCheckBox.setChecked(false);
        }
    }

    /**
     * Replaces the send button with the playing animation; any exception leaves the views as they
     * were.
     */
    private void showLoading() {
        if (loadingView == null) {
            return;
        }
        try {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
            publishButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Reverses showLoading: stops the animation and shows the send button again.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        try {
            loadingView.setVisibility(View.GONE);
            loadingView.cancelAnimation();
            publishButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Drops the draft image and recomputes the button, which disables it when no text remains.
     */
    private void clearDraft() {
        draftImage = null;
        refreshPublishState();
    }

    /**
     * Called from bindEntity and on every skin change; the text and hint colours are set directly
     * because the text colour may come from the extension entity.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(getContext(), inputPanel, R.color.color_bg11);
        SkinViewUtils.setBackgroundColor(getContext(), headerBar, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(getContext(), dividerTop, R.color.color_li2);
        SkinViewUtils.setBackgroundColor(getContext(), dividerBottom, R.color.color_li2);
        SkinViewUtils.setImageDrawable2(getContext(), picButton, picButtonIcon);
        SkinViewUtils.setImageDrawable2(getContext(), emotionLayout, R.drawable.image_59);
        SkinViewUtils.setTextColor2(getContext(), countText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(getContext(), originalCheckBox, R.color.color_tx3);
        SkinViewUtils.setGradientColor(getContext(), bottomBar, R.color.color_bg8);

        if (editText2 != null) {
            editText2.setTextColor(inputTextColor);
            editText2.setHintTextColor(getContext().getResources().getColor(R.color.color_tx6));
        }
    }
}
