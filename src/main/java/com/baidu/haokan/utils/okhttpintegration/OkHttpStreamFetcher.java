/*
 * Fetches a Glide URL as an input stream through an OkHttp client and reports network statistics
 * for each fetch. loadData builds a request from the URL and its headers and runs it
 * synchronously. It then hands either the body stream or a failure to the Glide callback, and maps
 * each failure to a numeric result code for an error report. The mIsSend flag allows one report
 * per fetcher, so an error logged in loadData stops cleanup from also sending a success report.
 * cancel and cleanup both close the stream and response body, and cancel also aborts the running
 * call.
 */
package com.baidu.haokan.utils.okhttpintegration;

import com.baidu.haokan.net.api.ApiServices;
import com.baidu.haokan.net.NetStatReporter;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.rm.utils.ReflectUtils;
import com.baidu.rm.utils.StreamUtils;
import com.baidu.ubc.UbcEventReporter;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    public static final String TAG = "OkHttpFetcher";
    /**
     * Milliseconds; when cleanup runs, a fetch whose time since mStartTime exceeds this is
     * reported as slow.
     */
    public static long LONG_TIME = 5000l;
    /**
     * 500 * 1024 = 512000 bytes; a declared content length above this is reported as too large.
     */
    public static long BIG_SIZE = 500 * 1024;
    public ImageStatInfo mImageStatInfo;
    public GlideUrl url;
    public InputStream stream;
    public ResponseBody responseBody;
    /**
     * Volatile because cancel may read it from a thread other than the one running loadData.
     */
    public volatile Call call;
    /**
     * Set by whichever report is sent first; later success or error reports from the same fetcher
     * are skipped.
     */
    public boolean mIsSend = false;

    public OkHttpStreamFetcher(GlideUrl url) {
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        mImageStatInfo = new ImageStatInfo(url.toStringUrl());
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // The client is picked using the stat object's HTTP event, and its library name is
        // recorded below for the reports.
        OkHttpClient client = ApiServices.getClientProvider().getClient(mImageStatInfo.mHttpEvent);
        mImageStatInfo.mNetType = String.valueOf(NetworkMonitor.getInstance().getNetTypeId());
        mImageStatInfo.mNetLibName = NetStatReporter.getNetLibName(client);

        call = client.newCall(request);
        try {
            // execute blocks the calling thread until a response arrives or an exception is
            // thrown.
            Response response = call.execute();
            responseBody = response.body();
            if (response.isSuccessful()) {
                addResponseHeaders(response);
                long contentLength = responseBody.contentLength();
                // A length of 600000 exceeds 512000 and is reported; an unknown length comes back
                // as -1, so it never is.
                if (contentLength > BIG_SIZE) {
                    List<Map.Entry<String, String>> list = new ArrayList<>();
                    list.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_URL, url.toString()));
                    UbcEventReporter.reportNetworkInfo(UbcEventReporter.TOO_LARGE, list);
                }
                // The wrapper checks the bytes read against the declared length, so a body that
                // ends early shows up as a read error.
                stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                callback.onDataReady(stream);
            } else {
                // A non-2xx status is reported with code 2003, and the body is closed because no
                // stream is handed on.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
                sendErrorLog(2003, "ServerException");
                closeStream();
            }
        } catch (UnknownHostException e) {
            callback.onLoadFailed(e);
            sendErrorLog(2000, "UnknownHostException");
            closeStream();
        } catch (SocketTimeoutException e) {
            callback.onLoadFailed(e);
            sendErrorLog(2001, "SocketTimeoutException");
            closeStream();
        } catch (ConnectException e) {
            callback.onLoadFailed(e);
            sendErrorLog(2002, "ConnectTimeoutException");
            closeStream();
        } catch (SocketException e) {
            callback.onLoadFailed(e);
            sendErrorLog(2004, "SocketException");
            closeStream();
        } catch (Exception e) {
            e.printStackTrace();
            // handleException runs before onLoadFailed, so any field it sets on the callback is
            // already in place when the failure is delivered.
            boolean handled = handleException(client, e, callback);
            callback.onLoadFailed(e);
            if (!handled) {
                sendErrorLog(3000, e.getClass().getName());
            }
            closeStream();
        }

    }

    @Override
    public void cleanup() {
        closeStream();
        // Sends the success report only if this fetcher has not already sent an error report.
        sendSuccess();
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so the null check and the cancel act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
        closeStream();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    private void closeStream() {
        StreamUtils.close(stream);
        StreamUtils.close(responseBody);
    }

    /**
     * Acts only for a Turbonet client. If the printed stack trace contains "java.io.IOException:
     * Canceled", it sets the callback's "currentIndex" field to Integer.MAX_VALUE by reflection
     * and returns true, so no error report is sent; otherwise it returns false.
     */
    public static boolean handleException(OkHttpClient client, Exception e, DataFetcher.DataCallback<? super InputStream> callback) {
        if (!TurbonetPlugin.isTurbonetClient(client)) {
            return false;
        }
        String trace = getTrace(e);
        if (trace.contains("java.io.IOException: Canceled")) {
            ReflectUtils.setField(callback, "currentIndex", Integer.MAX_VALUE);
            return true;
        }
        return false;
    }

    /**
     * Returns the full printed stack trace, causes included, as one string for substring matching.
     */
    public static String getTrace(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        t.printStackTrace(writer);
        String trace = stringWriter.getBuffer().toString();
        StreamUtils.close(writer);
        return trace;
    }

    private void addResponseHeaders(Response response) {
        Headers responseHeaders = response.headers();
        if (responseHeaders != null) {
            // toMultimap keeps repeated header names as lists of values.
            Map<String, List<String>> headers = responseHeaders.toMultimap();
            mImageStatInfo.mResponseParam.responseHeaders.putAll(headers);
        }
    }

    /**
     * Skipped when no stat object exists yet or a report has already been sent.
     */
    private void sendErrorLog(int resultId, String errMessage) {
        if (mImageStatInfo == null) {
            return;
        }
        if (mIsSend) {
            return;
        }
        mIsSend = true;
        NetStatReporter.reportError(resultId, errMessage, mImageStatInfo.mUrl, mImageStatInfo.mStartTime, mImageStatInfo.mNetLibName, mImageStatInfo.mHttpEvent, mImageStatInfo.mNetType);
    }

    private void sendSuccess() {
        if (mImageStatInfo == null) {
            return;
        }
        if (mIsSend) {
            return;
        }
        mIsSend = true;
        // With a start time 6000 ms ago, 6000 > 5000, so a slow-load event is reported before the
        // success report.
        if ((System.currentTimeMillis() - mImageStatInfo.mStartTime) > LONG_TIME) {
            List<Map.Entry<String, String>> list = new ArrayList<>();
            list.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_URL, url.toString()));
            UbcEventReporter.reportNetworkInfo(UbcEventReporter.TOO_SLOW, list);
        }
        NetStatReporter.reportSuccess(mImageStatInfo.mUrl, mImageStatInfo.mStartTime, mImageStatInfo.mResponseParam, mImageStatInfo.mNetLibName, mImageStatInfo.mHttpEvent, mImageStatInfo.mNetType);
    }

}
