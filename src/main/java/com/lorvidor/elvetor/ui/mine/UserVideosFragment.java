/*
 * Shows the user's own videos in a JS-bridge web view and feeds it pages fetched from the network.
 * The page asks for more through onLoadMore or a loadmore event; both call refreshVideos with
 * lastVideoId, and requestVideos sends a request, passes the returned JSON to the page, appends
 * the items to videoList and advances lastVideoId. requestedCursors stops any cursor from being
 * fetched twice; it is cleared after login and after a delete, and an error removes its one cursor
 * so that cursor can be retried. When an item is clicked, videoList is what the player opens.
 */
package com.lorvidor.elvetor.ui.mine;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.eventbus.UserVideoClickItemEvent;
import com.lorvidor.elvetor.eventbus.VideoDeleteEvent;
import com.lorvidor.elvetor.jsbridge.JsBridgeHandler;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.path.H5Path;
import com.lorvidor.elvetor.network.news.MyProductionReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.JsonUtils;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVideosFragment extends BaseFragment<BasePresenter> {

    private JsBridgeWebView webView;
    /**
     * Every item loaded since the last reset, in page order; handed to the player on click.
     */
    private List<VideoData> videoList = new ArrayList<>();
    /**
     * Vid of the last loaded item; null means start from the first page.
     */
    private Long lastVideoId = null;

    private H5Path.UrlCallback jsCallback = new H5Path.UrlCallback() {
        @Override
        public void onCallback(boolean deleted) {
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_user_videos;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        webView = rootView.findViewById(R.id.jw_uservideo);
        webView.setJsHandler(new JsBridgeHandler(getActivity()),
                        null);
        showLoadingDialog();
        // The url template takes the status bar height in dp and then the app version code.
        webView.loadUrl(String.format(
                H5Path.getInstance().buildUrl("myVideo","web.app.example/myVideo/", "?status_bar_height=%d&vapp=%d",jsCallback),
                DensityUtils.px2dp(getActivity(), DensityUtils.getStatusBarHeight(getActivity()))
                , com.lorvidor.elvetor.MainApplication.getInstance().getVersionCode()));
        webView.setiLoadData(new JsBridgeWebView.ILoadData() {
            @Override
            public void onLoadFinished() {
                dismissLoadingDialog();
                webView.callHandler("getLoginState", new Object[]{""});
            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadMore() {
                refreshVideos(lastVideoId,false);
            }

            @Override
            public void onLoadFailed() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A null cursor means a fresh start, so the accumulated list is cleared first; any other
     * cursor appends to it.
     */
    private void refreshVideos(Long schema,boolean isDelete) {
        if (schema==null) {
            videoList.clear();
        }
        requestVideos(schema,isDelete);
    }

    /**
     * Cursors kept as strings, with null stored as "null"; a cursor stays here after success, so
     * repeated load-more calls for it are dropped.
     */
    private ArrayList<String> requestedCursors = new ArrayList<>();

    // Each cursor is requested only once until the list of requested cursors is cleared
    private void requestVideos(final Long cursor, final boolean isDelete) {

        // Example: after the first page, another request with the null cursor finds "null" here
        // and only closes the loading dialog.
        if (requestedCursors.contains(cursor + "")) {
            dismissLoadingDialog();
            return;
        }

        requestedCursors.add(cursor + "");
        String request = JsonUtils.toJson(new MyProductionReq(15, cursor));
        Pip instance = MainApplication.getInstance().getPip();
        instance.request(instance.getApi().getMyProduction(request), new RspCall<RealRsp<VideoData[]>>(VideoData[].class) {
            @Override
            public void onReturn(RealRsp<VideoData[]> rsp) {
                // Skips the result if the host is finishing or onDestroy has already nulled the
                // web view.
                if (isActivityGone()) {
                    return;
                }
                if (webView == null) {
                    return;
                }
                VideoData[] results = rsp.data;
                String jsonString = JsonUtils.toJson(results);

                // A delete reload goes to the page's getDelData handler; normal pages go to
                // getMyVideoData.
                if (isDelete) {
                    webView.callHandler("getDelData", new Object[]{jsonString});
                } else {
                    webView.callHandler("getMyVideoData", new Object[]{jsonString});
                }
                // Each item is stamped with the account's original flag before it is kept for the
                // player.
                int is_original = AccountUtils.getOriginalFlag(getActivity());
                for (VideoData data : results) {
                    data.setIs_original(is_original);
                    videoList.add(data);
                }
                // The last loaded video is the cursor for the next page
                if(videoList!=null&&videoList.size()>0){
                    lastVideoId=videoList.get(videoList.size()-1).getVid();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Forgetting the cursor on failure lets the same page be requested again.
                requestedCursors.remove(cursor + "");
                dismissLoadingDialog();
            }
        });
    }

    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    private void openMyVideo(int num) {
        openVideoPlayer(String.valueOf(1), String.valueOf(num), videoList, 3);
    }

    private void openVideoPlayer(String source, String srcNum, List videoList, int userType) {
        MyVideoActivity.startVideoPage(getActivity(), source, srcNum, videoList, userType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickVideo(UserVideoClickItemEvent event) {
        // click opens the player at the given position, loadmore fetches the next page, and finish
        // closes the host; login starts a login that, on success, clears the cursor record and
        // retries from lastVideoId.
        switch (event.getEventType()) {
            case click :
                openMyVideo(event.position);
                break;
            case loadmore :
                refreshVideos(lastVideoId,false);
                break;
            case finish :
                if (getActivity()!=null){
                    getActivity().finish();
                }
                break;
            case login:
                LoginManager2.getInstance().login(EMConstant.LoginPageSource.Moment.toString())
                        .setLoginCallback(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                if(requestedCursors!=null){
                                    requestedCursors.clear();
                                }
                                refreshVideos(lastVideoId,false);
                            }
                        });
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEventMainThread(VideoDeleteEvent event) {
        // After a 200 ms delay everything is refetched from the first page with isDelete set, so
        // the cleared list is rebuilt and the page receives getDelData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(requestedCursors!=null){
                    requestedCursors.clear();
                }
                refreshVideos(null,true);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        // Nulling webView after destroying it makes any late onReturn stop at its null check.
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        if(requestedCursors!=null){
            requestedCursors.clear();
        }
        jsCallback=null;
        WebViewRecycler.destroy(webView);
        webView=null;
        super.onDestroy();
    }
}
