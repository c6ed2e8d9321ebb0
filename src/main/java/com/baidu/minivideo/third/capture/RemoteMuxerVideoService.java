/*
 * Hosts a video muxer that is loaded through CaptureUtil's class loader and driven only by
 * reflection, and exposes it through an AIDL binder. On bind it initializes the capture library
 * once, creates the muxer instance, registers itself as the muxer's listener and calls the muxer's
 * onBind. Client binder calls start or interrupt the job on that instance. Muxer callbacks are
 * relayed to the last registered RemoteMuxerListener, with failures wrapped as JSON ErrorLogInfo
 * records. Setup errors only set mError, so the binder is returned either way.
 */
package com.baidu.minivideo.third.capture;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StringUtils;
import com.baidu.minivideo.RemoteMuxerListener;
import com.baidu.minivideo.RemoteMuxerVideoAidlInterface;
import com.baidu.minivideo.plugin.capture.bean.ErrorLogInfo;
import com.baidu.ugc.api.VideoMuxer;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RemoteMuxerVideoService extends Service implements VideoMuxer.OnMuxerListener {

    public static final String TAG = "RemoteMuxerVideoService";
    public static final String AR_TYPE = "ar_type";


    class RemoteMuxerBinder extends RemoteMuxerVideoAidlInterface.Stub {

        @Override
        public void startMuxer(String muxerDataJson) throws RemoteException {

            // A null or empty payload is reported straight back as a failure record that echoes
            // the payload.
            if (!StringUtils.isEmpty(muxerDataJson)) {
                try {
                    // The method is looked up by name on each call. Any reflection error,
                    // including a null class or instance left by a failed onBind, lands in the
                    // catch below and becomes an onMuxerFail carrying the exception message and
                    // the payload.
                    Method muxerMethod = mVideoMuxerClass.getMethod("startMuxer", String.class);
                    muxerMethod.invoke(mVideoMuxer, muxerDataJson);
                    mStartTime = System.currentTimeMillis();
                } catch (Exception e) {
                    LogUtils.error(TAG, e);
                    // With no listener registered, the failure is only logged.
                    if (mRemoteMuxerListener != null) {
                        ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                        errorLogInfo.name = "error_mixtrue";
                        errorLogInfo.msg = "RemoteMuxerVideoService.startMuxer, 开始预合成失败exception:" + e.getMessage() + "muxerDataJson:" + muxerDataJson;
                        errorLogInfo.doReport = true;
                        errorLogInfo.type = 24;
                        mRemoteMuxerListener.onMuxerFail(new Gson().toJson(errorLogInfo));
                    }
                }

            } else {
                if (mRemoteMuxerListener != null) {
                    ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                    errorLogInfo.name = "error_mixtrue";
                    errorLogInfo.msg = "startMuxer, 开始预合成失败1 muxerDataJson: " + muxerDataJson;
                    errorLogInfo.doReport = true;
                    errorLogInfo.type = 24;
                    mRemoteMuxerListener.onMuxerFail(new Gson().toJson(errorLogInfo));
                }
            }

        }


        @Override
        public void setOnMuxerListner(RemoteMuxerListener callback) throws RemoteException {
            // Holds a single listener slot, so a later registration replaces the earlier one for
            // all following callbacks.
            mRemoteMuxerListener = callback;
        }

        @Override
        public void abortMuxer() throws RemoteException {

            try {
                // If setup failed there is no instance and abort does nothing. Reflection errors
                // are only printed and the client is not told.
                if (mVideoMuxer != null) {
                    Method abortMethod = mVideoMuxerClass.getMethod("interruptProcess");
                    abortMethod.invoke(mVideoMuxer);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Instance of the class loaded in initMuxerClass. It is typed as Object because every call to
     * it goes through reflection.
     */
    public Object mVideoMuxer;
    public Class mVideoMuxerClass;
    public RemoteMuxerBinder mRemoteMuxerBinder;
    public RemoteMuxerListener mRemoteMuxerListener;

    public long mStartTime = 0;
    public boolean mError;
    public static final boolean DEBUG = false;

    /**
     * Set only after Capture.init returns, so a failed init is tried again on the next onBind.
     */
    public boolean mInit = false;


    @Override
    public void onCreate() {
        super.onCreate();
        mRemoteMuxerBinder = new RemoteMuxerBinder();
    }

    //调用Capture的init方法
    private void initEnvironment()
            throws InvocationTargetException,
            IllegalAccessException,
            ClassNotFoundException,
            InstantiationException,
            NoSuchMethodException {

        // 如果没初始化就初始化
        if (mInit) {
            return;
        }
        // Capture is created and initialized with this service as the Context.
        Class captureCls = CaptureUtil.getClassLoader().loadClass("com.baidu.ugc.Capture");
        Object capture = captureCls.newInstance();
        Method initMethod = captureCls.getMethod("init", Context.class);
        initMethod.invoke(capture, this);

        mInit = true;
    }


    private void initMuxerClass() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        mVideoMuxerClass = CaptureUtil.getClassLoader().loadClass("com.baidu.ugc.post.remoteproccess.RemoteMuxerVideo");
        // newInstance needs an accessible no-argument constructor; otherwise the exception falls
        // to onBind's catch.
        mVideoMuxer = mVideoMuxerClass.newInstance();
    }

    /**
     * 调用RemoteMuxerVideo的onBind方法
     */
    public void muxerBinder(boolean needcompound)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method bindMethod = mVideoMuxerClass.getMethod("onBind", Context.class, boolean.class);
        Method listenlogMethod = mVideoMuxerClass.getMethod("setOnMuxerListener", VideoMuxer.OnMuxerListener.class);
        // The listener is set before onBind, so events the muxer raises during onBind already
        // reach this service.
        listenlogMethod.invoke(mVideoMuxer, this);
        bindMethod.invoke(mVideoMuxer, this, needcompound);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // 调用合成库的onBind方法，把当前的Service传进去
        // 调用合成库的合成器初始化
        try {
            // A failure here does not stop the next block; muxer setup is still attempted.
            initEnvironment();
        } catch (Exception e) {
            mError = true;
            e.printStackTrace();
        }

        try {
            initMuxerClass();
            muxerBinder(true);
            mStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            mError = true;
            e.printStackTrace();
        }

        // Returned whatever happened above; setup problems show up later as startMuxer failures.
        return mRemoteMuxerBinder;
    }

    @Override
    public void onMuxerProgress(int progress) {
        if (mRemoteMuxerListener != null)
            try {
                // A RemoteException, such as when the client is gone, is printed and dropped here
                // and in the relays below.
                mRemoteMuxerListener.onMuxerProgress(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onMuxerEnd(String result) {
        if (mRemoteMuxerListener != null) {

            try {
                // A null result counts as a failure and is sent as an "onMuxerEnd" error record
                // instead of a success.
                if (result != null) {
                    mRemoteMuxerListener.onMuxerSuccess(result);
                } else {
                    ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                    errorLogInfo.name = "error_mixtrue";
                    errorLogInfo.msg = "onMuxerEnd, 预合成失败";
                    errorLogInfo.doReport = true;
                    errorLogInfo.type = 24;
                    mRemoteMuxerListener.onMuxerFail(new Gson().toJson(errorLogInfo));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onMuxerAbord() {
        if (mRemoteMuxerListener != null)
            try {
                mRemoteMuxerListener.onMuxerAbort();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onMuxerFail(String errorInfo) {
        if (mRemoteMuxerListener != null)
            try {
                mRemoteMuxerListener.onMuxerFail(errorInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onMuxerStart() {
        if (mRemoteMuxerListener != null)
            try {
                mRemoteMuxerListener.onMuxerStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onMuxerMusicEnd() {
    }
}
