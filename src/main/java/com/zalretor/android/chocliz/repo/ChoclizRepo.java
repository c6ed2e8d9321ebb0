/*
 * Process-wide singleton repository for chocliz pages and their audio files. Pages come from
 * ChoclizApi through a Store keyed by video id plus a JSON request. The Store keeps results in
 * memory for reuse. Audio files live in a "chocliz" storage folder under names derived from their
 * MD5. downloadAudio reuses a verified copy when one exists and otherwise downloads with
 * FileDownloader, checking the digest again after download. A per-id map holds locally added
 * entries. clear removes the stored files and that map, then releases the singleton so the next
 * get builds a fresh instance.
 */
package com.zalretor.android.chocliz.repo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.nytimes.android.external.store3.base.Fetcher;
import com.nytimes.android.external.store3.base.impl.BarCode;
import com.nytimes.android.external.store3.base.impl.MemoryPolicy;
import com.nytimes.android.external.store3.base.impl.Store;
import com.nytimes.android.external.store3.base.impl.StoreBuilder;
import com.zalretor.android.base.Singleton;
import com.zalretor.android.chocliz.log.AudioLoad;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.chocliz.repo.data.remote.ChoclizApi;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.lib.stone.Folder;
import com.zalretor.android.lib.stone.Stone;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * @file ChoclizRepo
 * @brief chocliz data repo
 */
public final class ChoclizRepo implements Repo {

    /**
     * Page size sent with every fetch and initial capacity of the temp map.
     */
    private static final int CHOCLIZ_REQ_SIZE = 10;
    private static final Singleton<ChoclizRepo> singleton = new Singleton<ChoclizRepo>() {
        @Override
        protected ChoclizRepo create() {
            return new ChoclizRepo();
        }
    };

    private ChoclizApi choclizApi;
    private Store<ChoclizBox, BarCode> boxStore;
    private Folder folder;

    /**
     * Entries added locally per id via putTemp, kept until clear.
     */
    private HashMap<Long, ArrayList<Chocliz>> tempChocliz = new HashMap<>(CHOCLIZ_REQ_SIZE);

    /**
     * Private so the singleton is the only way to obtain the repository; it sets up
     * FileDownloader, the API, the cache and the audio folder.
     */
    private ChoclizRepo() {
        FileDownloader.setup(MainApplication.getInstance());
        choclizApi = Speedy.get().appendLiteObservalApi(ChoclizApi.class);
        boxStore = initChoclizBoxCache();
        folder = Stone.get().obtainFolder("chocliz");
    }


    /**
     * singleton
     */
    public static ChoclizRepo get() {
        return singleton.get();
    }


    /**
     * Clears the cached pages, drops the API and folder references and destroys the singleton. The
     * released instance cannot fetch or store audio afterwards, so callers must use get again.
     */
    public void onRelease() {
        if (null != boxStore) {
            boxStore.clear();
        }
        if (null != folder) {
            folder = null;
        }
        if (null != choclizApi) {
            choclizApi = null;
        }
        singleton.destory();
    }

    /**
     * Appends to the list for the id, creating it with capacity 5 on first use. An entry already
     * equal to one in the list is not added twice.
     */
    public void putTemp(long id,@NonNull Chocliz chocliz) {
        if (!tempChocliz.containsKey(id)) {
            tempChocliz.put(id, new ArrayList<Chocliz>(5));
        }
        ArrayList<Chocliz> temp = tempChocliz.get(id);
        if (!temp.contains(chocliz)) {
            temp.add(chocliz);
        }
    }

    /**
     * Returns null for an id that has never had a putTemp.
     */
    public ArrayList<Chocliz> getTemp(long id) {
        return tempChocliz.get(id);
    }

    /**
     * clear audio cache
     */
    public void clear() {

        // Deletes only plain files directly inside the audio folder; subdirectories are left
        // alone.
        if (null != folder) {
            File file = new File(folder.getStoragePath());
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                if (null != files) {
                    try {
                        for (File f : files) {
                            if (f.isFile()) {
                                // The delete result is ignored, so a file that cannot be removed
                                // stays without any error.
                                f.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!tempChocliz.isEmpty()) {
            tempChocliz.clear();
        }
        // Ends by releasing the singleton, so this instance must not be used after clear.
        onRelease();
    }


    /**
     * store chocliz audio local folder
     *
     * @param source
     */
    public void insertChoclizAudio(@NonNull File source) {
        // Files are named by content digest; an empty digest means the source is missing, not a
        // file, or unreadable, and nothing is stored.
        String audioFileKey = getFileMd5(source);
        if (TextUtils.isEmpty(audioFileKey)) {
            return;
        }
        // Same naming scheme downloadAudio expects, so an inserted recording is later found
        // without downloading.
        File target = new File(folder.getStoragePath(), audioFileKey + ".amr");
        copyFile(target,source);
    }


    public Single<ChoclizBox> fetchChoclizBox(final long videoId, final int pageNum, final String vcId) {

        // The JSON request includes the page number, so each page of a video is a separate cache
        // entry.
        String jsonReq = new Gson().toJson(new ChoclizReq(videoId, CHOCLIZ_REQ_SIZE, pageNum, vcId));
        // Type is the video id and key is the full JSON request, which the fetcher sends as the
        // request body.
        final BarCode barCode = new BarCode("" + videoId, jsonReq);
        // The cache lookup and any network fetch are subscribed on the io scheduler.
        return boxStore.get(barCode).subscribeOn(Schedulers.io());
    }

    /**
     * init store cache
     */
    private Store<ChoclizBox, BarCode> initChoclizBoxCache() {

        // The Store keeps at most 10 pages in memory, each expiring 600 seconds after it is
        // written; a miss calls the fetcher below.
        return StoreBuilder.<ChoclizBox>barcode().fetcher(new Fetcher<ChoclizBox, BarCode>() {
            @Override
            public Single<ChoclizBox> fetch(@NonNull BarCode barCode) {
                final String jsonReq = barCode.getKey();
                return choclizApi.getCommentAudioPage(jsonReq);
            }
        })
                .memoryPolicy(new MemoryPolicy.MemoryPolicyBuilder().setMemorySize(10L)
                        .setExpireAfterTimeUnit(TimeUnit.SECONDS)
                        .setExpireAfterWrite(600L)
                        .build())

                .open();
    }


    public Single<String> downloadAudio(@NonNull final Chocliz chocliz) {

        return Single.just(chocliz).flatMap(new Function<Chocliz, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(final Chocliz chocliz) throws Exception {

                // The expected location is the audio folder plus the chocliz's md5 and ".amr".
                final File tagetAudioFile = new File(folder.getStoragePath(), chocliz.md5 + ".amr");

                // A recording held elsewhere is copied into the folder only when its digest
                // matches the expected md5.
                if (!TextUtils.isEmpty(chocliz.localPath) && !chocliz.localPath.equals(tagetAudioFile.getAbsolutePath())) {
                    File tempFile = new File(chocliz.localPath);
                    if (tempFile.exists() && chocliz.md5.equals(getFileMd5(tempFile))) {
                        copyFile(tagetAudioFile, tempFile);
                    }
                }

                // A folder copy whose digest matches is returned without a network request and
                // recorded as the chocliz's localPath.
                if (tagetAudioFile.exists() && chocliz.md5.equals(getFileMd5(tagetAudioFile))) {
                    chocliz.localPath = tagetAudioFile.getAbsolutePath();
                    return Single.just(tagetAudioFile.getAbsolutePath());
                } else if (tagetAudioFile.exists()) {
                    tagetAudioFile.delete();
                }

                // The download starts when this Single is subscribed, and its listener completes
                // the Single.
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                        FileDownloader.getImpl().create(chocliz.audio_url)
                                .setPath(tagetAudioFile.getAbsolutePath())
                                .setListener(new FileDownloadLargeFileListener() {

                                    private long startTime = System.currentTimeMillis();

                                    @Override
                                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    }

                                    @Override
                                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
                                        super.connected(task,etag,isContinue,soFarBytes,totalBytes);
                                        // The timer restarts at connection, so the failure log
                                        // measures time after connecting when a connection was
                                        // made.
                                        startTime = System.currentTimeMillis();
                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // A finished download is accepted only if its digest
                                        // matches the expected md5; otherwise it is handled as a
                                        // failure.
                                        if (tagetAudioFile.exists() && chocliz.md5.equals(getFileMd5(tagetAudioFile))) {
                                            chocliz.localPath = tagetAudioFile.getAbsolutePath();
                                            emitter.onSuccess(tagetAudioFile.getAbsolutePath());
                                        } else {
                                            // Routes a digest mismatch through error, which fails
                                            // the Single and posts an AudioLoad log.
                                            error(task, new RuntimeException("download error !"));
                                        }
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        // Every failure, including a digest mismatch, posts an
                                        // AudioLoad with the elapsed milliseconds and the comment
                                        // id.
                                        emitter.onError(e);
                                        AudioLoad audioLoad =new AudioLoad("fail", System.currentTimeMillis() - startTime, chocliz.comment_id, e);
                                        EventBus2.get().post(audioLoad);
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {
                                    }

                                }).start();
                    }
                });
            }
        });
    }

    /**
     * 复制单个文件
     *
     * @param target
     * @param source
     */
    public static boolean copyFile(@NonNull File target, @NonNull File source) {

        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            // Equal length is taken as an existing copy and nothing is copied; the contents are
            // not compared.
            if (target.exists() && source.exists() && target.length() == source.length()) {
                return true;
            }

            // The stale target is removed before copying.
            if (target.exists()) {
                target.delete();
            }

            fi = new FileInputStream(source);
            fo = new FileOutputStream(target);
            FileChannel in = fi.getChannel();//得到对应的文件通道
            FileChannel out = fo.getChannel();//得到对应的文件通道
            // Transfers the whole source from offset 0 into the target in one call.
            in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
            in.close();
            out.close();
            // Any exception in opening or transferring is printed and returns false; the finally
            // block closes both streams either way.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fi);
            IoUtil.closeQuietly(fo);
        }
        return false;
    }


    /**
     * get file md5
     *
     * @param source
     * @return
     */
    public static String getFileMd5(File source) {
        // Missing files and directories give an empty string, which callers treat as having no
        // digest.
        if (!source.exists() || !source.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[2048];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(source);
            // Reads in 2048-byte chunks until end of stream, feeding each chunk into the digest.
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] byteArray = digest.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                // Single-digit hex bytes are padded with a leading zero so each byte becomes two
                // characters, e.g. 0x0a gives "0a", and the 16-byte digest gives 32 characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            return md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(in);
        }
        // Reached only after an exception, so every error also produces an empty string.
        return "";
    }

}
