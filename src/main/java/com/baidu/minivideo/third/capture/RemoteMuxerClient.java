/*
 * Runs a video mux through a bound service reached over an AIDL interface. startMuxer pulls the
 * "videoMuxerData" string out of a JSON payload. If no interface is held yet it binds the service,
 * and otherwise it sends the job at once. When binding completes, onServiceConnected sends any
 * payload still waiting. Results from the inner listener stub, and the service dying mid-job, are
 * passed to MiniCaptureManager with the application context. The isMuxering flag blocks a second
 * send while a job runs.
 */
package com.baidu.minivideo.third.capture;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.haokan.Application;
import com.baidu.minivideo.RemoteMuxerListener;
import com.baidu.minivideo.RemoteMuxerVideoAidlInterface;
import com.baidu.minivideo.plugin.capture.bean.ErrorLogInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMuxerClient {
    /**
     * Null until onServiceConnected and reset to null on disconnect. A non-null value lets
     * startMuxer send a job directly instead of binding.
     */
    public RemoteMuxerVideoAidlInterface mMuxerVideoService;

    /**
     * Job payload waiting to be sent. It is set by startMuxer and cleared by invokeMuxerService
     * and abortMuxer, so a later connection does not resend a finished or aborted job.
     */
    public String mVideoMuxerData;
    /**
     * True from the moment a job is sent until success, abort, failure, a send error or service
     * death.
     */
    public boolean isMuxering = false;

    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 当该组件被成功绑定的时候，会调用该方法
            mMuxerVideoService = RemoteMuxerVideoAidlInterface.Stub.asInterface(service);

            // Covers a startMuxer call made before binding finished: the payload it stored is sent
            // now.
            if (mVideoMuxerData != null)
                invokeMuxerService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //当该组件异常终止或被销毁，会调用该方法
            mMuxerVideoService = null;
            // A mux cut off by the service's death ends as a failure.
            if (isMuxering) {
                isMuxering = false;
                MiniCaptureManager.getInstance().onMuxerFail(Application.get(), null);
            }
        }

    };

    /**
     * Single listener instance, registered with the service again before each job.
     */
    public InnerMuxerListener mInnerMuxerListener = new InnerMuxerListener();

    private class InnerMuxerListener extends RemoteMuxerListener.Stub {

        @Override
        public void onMuxerSuccess(String muxerData) throws RemoteException {
            isMuxering = false;
            MiniCaptureManager.getInstance().onMuxerSuccess(Application.get(), muxerData);
        }

        @Override
        public void onMuxerProgress(int progress) throws RemoteException {
            MiniCaptureManager.getInstance().onMuxerProgress(Application.get(), progress);
        }

        @Override
        public void onMuxerAbort() throws RemoteException {
            isMuxering = false;
            MiniCaptureManager.getInstance().onMuxerAbort(Application.get());
        }

        @Override
        public void onMuxerFail(String errorMsg) throws RemoteException {
            isMuxering = false;
            MiniCaptureManager.getInstance().onMuxerFail(Application.get(), errorMsg);
        }

        @Override
        public void onMuxerStart() throws RemoteException {
            MiniCaptureManager.getInstance().onMuxerStart(Application.get());
        }

    }


    public void startMuxer(String muxerFailInfoStr) {

        // A null argument does nothing at all: no bind and no callback.
        if (muxerFailInfoStr != null) {
            try {
                JSONObject muxerFailObj = new JSONObject(muxerFailInfoStr);
                // A missing key gives null, which invokeMuxerService reports as an "error_mixtrue"
                // failure. A parse error leaves the earlier value in place.
                mVideoMuxerData = muxerFailObj.optString("videoMuxerData", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mMuxerVideoService == null)
                bindService();//绑定service，通过service远程调用
            else
                invokeMuxerService();
        }
    }

    public void abortMuxer() {

        // Cleared locally even when no service is held, so the next startMuxer is not blocked.
        isMuxering = false;
        if (mMuxerVideoService != null) {
            try {
                mMuxerVideoService.abortMuxer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Dropping the payload keeps a bind still in progress from starting the aborted job when
        // onServiceConnected fires.
        mVideoMuxerData = null;
    }

    private void invokeMuxerService() {

        if (mVideoMuxerData != null) {
            if (!isMuxering){
                try {
                    isMuxering = true;
                    // The listener is registered before startMuxer so that callbacks raised by the
                    // start reach this client.
                    mMuxerVideoService.setOnMuxerListner(mInnerMuxerListener);
                    mMuxerVideoService.startMuxer(mVideoMuxerData);
                } catch (RemoteException e) {
                    isMuxering = false;
                    e.printStackTrace();
                    // A failed send is reported with a null error message, and the flag is reset
                    // so a retry can go through.
                    MiniCaptureManager.getInstance().onMuxerFail(Application.get(), null);
                }
            }
        } else {
            ErrorLogInfo errorLogInfo = new ErrorLogInfo();
            errorLogInfo.name = "error_mixtrue";
            errorLogInfo.msg = "开始预处理合成视频,合成信息丢失1 mVideoMuxerData: " + mVideoMuxerData;
            errorLogInfo.doReport = true;
            errorLogInfo.type = 24;
            MiniCaptureManager.getInstance().onMuxerFail(Application.get(), new Gson().toJson(errorLogInfo));
        }
        // Runs in every branch, including when a job was skipped because one was running, so that
        // payload is dropped rather than queued.
        mVideoMuxerData = null;
    }

    private void bindService() {


        Intent intent = new Intent(Application.get(), RemoteMuxerVideoService.class);
        intent.putExtra("ar_type",1);
        // BIND_AUTO_CREATE creates the service if needed. The interface arrives later in
        // mServiceConnection, not from this call.
        Application.get().bindService(intent, mServiceConnection, Service.BIND_AUTO_CREATE);

    }

    private void startService() {
        // 启动初始化视频合成功能的服务
        Intent muxerStartIntent = new Intent("com.baidu.minivideo.third.capture.RemoteMuxerVideoService");
        muxerStartIntent.setPackage(Application.get().getPackageName());
        Application.get().startService(muxerStartIntent);
    }

    private void unbindService() {
        //解绑服务
        if (mMuxerVideoService != null)
            Application.get().unbindService(mServiceConnection);
    }
}
