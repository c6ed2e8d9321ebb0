/*
 * Runs the publishing screen of the UGC editor. It shows the cached preview bitmap, the chosen
 * name from UgcGlobal, a comment box capped at 100 characters and a publish button, and it drives
 * the upload through the PlayerManager singleton. Publishing checks the upload state, sends
 * reports through MainAppManager, shows a progress overlay and starts the upload on a background
 * executor. Progress comes back through onPublish and is posted to the main thread, while failures
 * arrive as EventBus events. Back navigation goes through a dialog whose buttons are told apart by
 * an int tag.
 */
package com.tormelix.yhtool.ugcsource.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderProduct;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.tormelix.other.util.ToastUtils;
import com.tormelix.other.util.LogUtils;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.manager.PlayerManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.OnUgcUploadFail;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditPreBack;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditbackClk;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcNoAccEditClick;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcSend;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcSendBack;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcSendbackClk;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.SelbarEvent;
import com.tormelix.yhtool.ugcsource.other.view.UgcPublishProgressView;
import com.tormelix.yhtool.ugcsource.util.BackgroundExecutor;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.tormelix.yhtool.ugcsource.util.BitmapCache;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcPublishFragment extends UplineFragment implements View.OnClickListener, PlayerManager.OnPublishListener {

    public RelativeLayout selbarLayout;
    public TextView selbarNameView;
    public TextView titleNameView;
    public Button publishButton;
    public ImageButton backButton;

    private final String tag = "UgcSelbarFragment";

    private final int requestCode=0x0bc6;

    public ImageView previewImage;
    /**
     * Built in initViews. loadPreview hands it to Glide, with memory caching left on.
     */
    RequestOptions requestOptions;

    public FrameLayout progressLayout;
    public UgcPublishProgressView progressView;
    public TextView progressDescribeView;

    public EditText commentEdit;

    public UgcPublishFragment() {
    }

    @Override
    public LoaderProduct getProduct() {
        return getUgcProduct();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcPublishFragment newInstance() {
        UgcPublishFragment fragment = new UgcPublishFragment();

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_publish;
    }

    @Override
    public void loadPreview() {
        super.loadPreview();
        // The png path is only logged. The image shown comes from the bitmap held by BitmapCache.
        getUgcProduct().load();
        LogUtils.debug("UgcGlobal.getInstance().Video.ugc_video_png_path == " + UgcGlobal.getInstance().video.pngPath);

        // An exception from the cache or Glide is only logged, and showContent is then skipped.
        try {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap();
            LogUtils.debug("bitmap == " + bitmap);
            Glide.with(this)
                    .load(bitmap)
                    .apply(requestOptions)
                    .into(previewImage);

            showContent();
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
    }


    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

        backButton = (ImageButton) rootView.findViewById(R.id.iv_title_ugc_back);
        commentEdit = (EditText) rootView.findViewById(R.id.et_publish_comment);
        selbarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_publish_selbar_content);
        selbarNameView = (TextView) rootView.findViewById(R.id.tv_selbar_name);
        titleNameView = (TextView) rootView.findViewById(R.id.tv_title_ugc_name);
        publishButton = (Button) rootView.findViewById(R.id.bt_ugc_publish);
        previewImage = (ImageView) rootView.findViewById(R.id.iv_preview_rect);
        progressLayout = (FrameLayout) rootView.findViewById(R.id.rl_publish_progress);
        progressView = (UgcPublishProgressView) rootView.findViewById(R.id.pp_ugc_upload_progress);
        progressDescribeView = (TextView) rootView.findViewById(R.id.tv_load_progress_describe);

        // The length filter cuts both typed and pasted text at 100 characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(100) };
        commentEdit.setFilters(filters);


        requestOptions = new RequestOptions().skipMemoryCache(false);

        selbarNameView.setText(UgcGlobal.getInstance().video.name);
        titleNameView.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        selbarLayout.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        // Makes this fragment the target of upload progress callbacks. refreshData repeats the
        // registration.
        PlayerManager.getInstance().setOnPublishListener(this);

        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } //订阅


        // Sizes the overlay to the full width and to the screen height minus 60dp in pixels. It
        // starts GONE until showProgress makes it visible.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getScreenHeight()-DensityUtils.dp2px(getContext(),60.0F);

        progressLayout.setLayoutParams(layoutParams);
        progressLayout.setVisibility(View.GONE);
        super.initViews(savedInstanceState);
    }


    @Override
    public LoaderPresenter createPresenter() {
        return new UgcPublishPresenter();
    }

    @Override
    public void loadData() {
        // Asks the presenter for data under this fragment's fixed request code.
        getLoaderPresenter().requestData(requestCode);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored for every button handled here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_title_ugc_back) {
            hideKeyboard();
            showExitDialog();
        } else if (id == R.id.tv_title_ugc_next) {
            hideKeyboard();
            goBack();
        } else if (id == R.id.rl_publish_selbar_content) {
            hideKeyboard();
            if (getUgcActivity() != null) {
                getUgcActivity().showSelbar(this, true);
            }
        } else if (id == R.id.bt_ugc_publish) {
            hideKeyboard();
            // When LoginManager reports a login, publish still runs only from the callback of
            // login(...). A skipped account binding shows a toast instead. Otherwise publish runs
            // at once.
            if ( LoginManager.getInstance().isLogin()) {
                LoginManager.getInstance().setLoginCallback(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        publish();
                    }

                    @Override
                    public void onLoginBindSkip() {
                        showBindTip();
                    }

                    private void showBindTip() {
                        ToastUtil.show(getResources().getString(R.string.logined_not_bind));
                    }
                }).login(getActivity());

            } else {
                publish();
            }
        } else if (id == R.id.iv_preview_rect) {
            hideKeyboard();

            if (getUgcActivity() != null) {
                getUgcActivity().showPreview(this,true);
            }
        } else if (id == R.id.et_publish_comment) {
            commentEdit.requestFocus();
            commentEdit.setCursorVisible(true);
        }
        // The base class receives every click after the local handling.
        super.onClick(v);
    }


    public void publish() {

        // Any nonzero upload state counts as busy. The user gets a wait toast, and no report or
        // upload happens.
        if (PlayerManager.getInstance().getUploadState() != 0) {
            ToastUtils.showShort(getContext(),"请稍后,正在处理");
            return;
        }
        // The send report goes out before startUpload, which can still return early if the overlay
        // is already showing.
        MainAppManager.getInstance().send(new UgcSend(UgcGlobal.getInstance().video.id));
        startUpload();
    }


    private void goBack() {
        if (getUgcActivity() != null) {
            if (this.getDialogHelper() == null) {
                return;
            }
            LogUtils.debug("goBack --2");
            // Leaves this screen through the activity's startPreview, but only when a dialog
            // helper exists.
            getUgcActivity().startPreview(this);
        }
    }

    private void showExitDialog() {

        if (this.getDialogHelper() == null) {
            return;
        }

        // If the overlay is up, it is hidden and the dialog opens with type 2 and the publish
        // text. Otherwise a back report is sent and type 1 uses the general text.
        // onDialogButtonClick reads a type back from the button tag.
        if (isProgressShowing()) {
            hideProgress();

            this.getDialogHelper().showDialog(getResources().getString(R.string.pizza_dialog_title),
                    getResources().getString(R.string.pizza_dialog_content_publish),
                    getResources().getString(R.string.pizza_dialog_done),
                    getResources().getString(R.string.pizza_dialog_cancel), 2);
        } else {

            MainAppManager.getInstance().send(new UgcEditPreBack());

            this.getDialogHelper().showDialog(getResources().getString(R.string.pizza_dialog_title),
                    getResources().getString(R.string.pizza_dialog_content),
                    getResources().getString(R.string.pizza_dialog_done),
                    getResources().getString(R.string.pizza_dialog_cancel), 1);
        }
    }


    @Override
    public void onDialogButtonClick(View view) {
        int id = view.getId();

        // Every dialog button must carry an Integer tag. Tag 3 is handled apart from the
        // back-dialog types.
        int deleteIndex = (int)view.getTag();

        if (id == R.id.bt_message_done) {

            UgcEditActivity activity = this.getUgcActivity();
            if (activity == null) {
                return;
            }
            // Under tag 3 the done button only sends a report. For other tags it either cancels a
            // running upload or clears the comment and calls showSelbar with false.
            if(deleteIndex==3){
                MainAppManager.getInstance().send(new UgcNoAccEditClick("cancel"));
            }else {
                if( PlayerManager.getInstance().getUploadState() != 0 ){
                    PlayerManager.getInstance().cancelUpload();
                    // Brings back the overlay that showExitDialog hid. False keeps the last
                    // progress value instead of resetting it to 0.
                    showProgress(false);
                    MainAppManager.getInstance().send(new UgcSendbackClk("confirm"));
                    ToastUtils.showShort(getUgcActivity(),"正在取消中，请稍后...");
                }else{
                    MainAppManager.getInstance().send(new UgcEditbackClk("confirm"));
                    if(commentEdit!=null) commentEdit.setText("");
                    activity.showSelbar(this, false);
                }

            }

        } else if (id == R.id.bt_message_cancel) {

            // Under tag 3 the cancel button starts the upload when PlayerManager is idle. It
            // repeats publish's report and startUpload without the login step.
            if(deleteIndex==3){
                MainAppManager.getInstance().send(new UgcNoAccEditClick("confirm"));
                if( PlayerManager.getInstance().getUploadState() != 0 ){
                    ToastUtils.showShort(getContext(),"请稍后，正在退出上次发布流程");
                }else {
                    MainAppManager.getInstance().send(new UgcSend(UgcGlobal.getInstance().video.id));
                    startUpload();
                }
            }else {

                // Cancelling the back dialog during an upload restores the overlay hidden by
                // showExitDialog, with its progress kept.
                if( PlayerManager.getInstance().getUploadState() != 0 ){
                    MainAppManager.getInstance().send(new UgcSendbackClk("cancel"));
                    showProgress(false);
                }else {
                    MainAppManager.getInstance().send(new UgcEditbackClk("cancel"));

                }

            }

        }

        super.onDialogButtonClick(view);
    }

    /**
     * Returns null while the fragment is detached. The cast assumes the host activity is a
     * UgcEditActivity.
     */
    public UgcEditActivity getUgcActivity() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            return (UgcEditActivity) activity;
        }
        return null;
    }


    @Override
    public void refreshData() {
        // Rereads the name from UgcGlobal so a new selection appears, then registers again for
        // progress callbacks.
        super.refreshData();
        if (selbarNameView != null) {
            selbarNameView.setText(UgcGlobal.getInstance().video.name);
        }
        PlayerManager.getInstance().setOnPublishListener(this);
    }


    @Override
    public void onHide() {

        // Hides the keyboard and stops PlayerManager only when a presenter exists.
        if (getUgcProduct() != null) {
            hideKeyboard();
            PlayerManager.getInstance().stop();
        }
        super.onHide();

    }

    /**
     * getProduct delegates here. This method reads the base product directly, so the two do not
     * recurse.
     */
    public UgcPublishPresenter getUgcProduct() {

        if (super.getProduct() != null) {

            return (UgcPublishPresenter) super.getProduct();
        }
        return null;
    }


    @Override
    public void onDestroy() {
        // onDestroyView also unregisters. The isRegistered guard turns the second attempt into a
        // no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onErrorClick(View view) {
        LogUtils.debug("------onErrorClick");
        super.onErrorClick(view);
    }


    public void startProgress() {
        showProgress(true);
    }

    /**
     * Does nothing while the overlay is visible. True resets the bar to 0 for a new upload, and
     * false keeps the last value when the overlay is shown again.
     */
    public void showProgress(boolean setProgrss) {
        LogUtils.debug("isShowProgress() == " + isProgressShowing());
        if (!isProgressShowing()) {
            if (setProgrss) {
                progressView.setProgress(0);
            }
            progressLayout.bringToFront();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }


    public void hideProgress() {
        if (isProgressShowing()) {
            // Hides with INVISIBLE rather than GONE. isProgressShowing checks only for VISIBLE, so
            // both states count as hidden.
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isProgressShowing() {
        // Returns false before initViews has assigned progressLayout.
        return (progressLayout == null) ? false : progressLayout.getVisibility() == View.VISIBLE;
    }


    public void startUpload() {
        // Blocks a second upload while the overlay is up or PlayerManager reports a nonzero state.
        if (isProgressShowing() || PlayerManager.getInstance().getUploadState() != 0) {
            return;
        }

        MainAppManager.getInstance().send(new UgcSendBack());

        this.startProgress();
        // Copies the comment into the shared video object before PlayerManager.upload runs on the
        // worker.
        if (commentEdit != null && commentEdit.getText() != null)
            UgcGlobal.getInstance().video.comment = commentEdit.getText().toString();

        hideKeyboard();
        // The udid lookup and the upload run off the main thread. getContext() is evaluated on the
        // worker, after the task starts.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String udid = MainAppManager.getInstance().getUdid(getContext());
                PlayerManager.getInstance().upload(udid);
            }
        });


    }


    public void hideKeyboard() {
        if (commentEdit != null) {
            this.hideSoftInput(commentEdit);
        }
    }

    public void hideSoftInput(View view) {
        if (view != null && view.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Last progress value drawn. It is written only inside runnables posted to the main looper and
     * goes back to 0 after success.
     */
    int lastProgress=0;

    @Override
    public void onPublish(final int progress, boolean success) {

        // Work is posted to the activity's main looper because views must be touched on the main
        // thread. With no activity the callback is dropped.
        if (this.getActivity() == null) {
            return;
        }

        Handler mainHandler = new Handler(getActivity().getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if(progressView==null){
                    return ;
                }
                // Skips redundant redraws: a second callback with 50 after 50 leaves the view
                // alone.
                if( lastProgress!=progress){
                    lastProgress=progress;
                    progressView.setProgress(progress);
                }

            }
        });


        // On success the reset to 0 is queued after the progress update, so it runs last. The BGM
        // selection resets immediately on the calling thread, and the overlay hides after 1000 ms.
        if (success) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    lastProgress=0;
                }
            });
            BgmSelectionController.getInstance().reset();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            }, 1000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishVideoFail(OnUgcUploadFail event) {
        LogUtils.debug("onPublishVideoFail");
        hideProgress();
        ToastUtils.showShort(getUgcActivity(),"发布失败");
    }

    @Override
    public boolean onBackPressed() {
        LogUtils.debug("onBackPressedSupport --");
        showExitDialog();
        // Returning true consumes the back press, so leaving always goes through the exit dialog.
        return true;
    }


    @Override
    public void onDestroyView() {
        LogUtils.debug("onDestroyView -- ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelBar(SelbarEvent event) {

        if (event == null) {
            return;
        }

    }


}
