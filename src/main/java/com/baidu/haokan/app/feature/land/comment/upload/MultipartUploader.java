/*
 * Uploads a local file to BOS as a resumable multipart upload, sending 5 MB parts one after
 * another on the calling thread. uploadFile drives the sequence. initiateUpload reuses or creates
 * an upload id. Parts already recorded in the shared UploadStateHolder state are de-duplicated and
 * skipped, and each missing part is read and sent by uploadPart with one retry. The upload is
 * completed once the part list matches the expected count. The upload id, the collected part ETags
 * and the completed flag live in that singleton state, so a later call can resume where an earlier
 * one stopped.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

import android.text.TextUtils;
import android.util.Log;

import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.CompleteMultipartUploadRequest;
import com.baidubce.services.bos.model.CompleteMultipartUploadResponse;
import com.baidubce.services.bos.model.InitiateMultipartUploadRequest;
import com.baidubce.services.bos.model.PartETag;
import com.baidubce.services.bos.model.UploadPartRequest;
import com.baidubce.services.bos.model.UploadPartResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 断点续传分片上传的实现类。
 */
public class MultipartUploader {

    /**
     * 存储空间名称
     */
    public String bucket;

    /**
     * 上传的文件内容在存储空间中的对象键
     */
    public String bosKey;

    /**
     * 上传的本地文件
     */
    public File file;

    /**
     * 上传文件的分片Id
     */
    public String uploadId;

    /**
     * Set by cancel() and cleared at the start of uploadFile; it is read before each part, so a
     * part already being sent still finishes.
     */
    public boolean cancelled;

    public int retryCount = 4;

    /**
     * Only its presence is checked here, in isCancelledWithCallback.
     */
    public UploadCallback callback;

    public BosClient bosClient;

    /**
     * Optional; when null, no progress is reported.
     */
    public ProgressListener progressListener;

    /**
     * Collects diagnostic text across calls; each uploadFile appends to it rather than replacing
     * it.
     */
    public StringBuilder logBuilder;

    public int uploadMode;

    /**
     * Receives percentages computed in uploadFile, starting from the share of parts already
     * recorded in the shared state.
     */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    final static String TAG = "creator_upload";

    /**
     * The StringBuilder is created here, so logBuilder is non-null for every instance built
     * through this constructor.
     */
    public MultipartUploader(UploadCallback callback, BosClient bosClient, ProgressListener progressListener) {
        this.callback = callback;
        this.bosClient = bosClient;
        this.progressListener = progressListener;
        this.logBuilder = new StringBuilder();
    }

    /**
     * 上传文件
     *
     * @param file     待上传的文件
     * @param bucket   存储空间名称
     * @param bosKey   上传的文件内容在存储空间中的对象键
     * @param needLast 是否沿用上一次的上传进度
     * @return 上传文件是否成功
     */
    public boolean uploadFile(File file, String bucket, String bosKey, int uploadMode, boolean needLast) {
        // This clears any earlier cancel(), so a cancel() that arrives after this point has an
        // effect.
        cancelled = false;
        this.file = file;
        this.bucket = bucket;
        this.bosKey = bosKey;
        this.uploadMode = uploadMode;
        this.logBuilder.append("file:" + file).append(" ; bucket:" + bucket).append(" ; bosKey:" + bosKey);
        log("upload file bucket=" + bucket + ";bosKey=" + bosKey + ";file=" + file.getName());
        long fileSize = file.length();
        // 每个分片 5MB
        int totalPartNum = (int) (fileSize / 5242880L);
        // Rounds up so a short tail gets its own part: a 12 MB file (12582912 bytes) divides to 2
        // with 2097152 left over, giving 3 parts; an empty file gives 0.
        if (fileSize % 5242880L > 0L) {
            totalPartNum += 1;
        }
        logBuilder.append(" ; parts" + totalPartNum);
        // Must run before any part is sent, since every part request carries the upload id it
        // sets.
        initiateUpload();
        if (TextUtils.isEmpty(uploadId)) {
            return false;
        }
        for (int i = 0; i < UploadStateHolder.getInstance().state.partETags.size(); i++) {
            log("partNum =" + UploadStateHolder.getInstance().state.partETags.get(i).getPartNumber());
        }

        // Collapses repeated part numbers left in the saved state, so the resume percentage and
        // the later count are not inflated.
        removeDuplicateParts();

        if (progressListener != null) {
            // Reports the share already uploaded: 3 recorded parts out of 10 gives 30.
            int percent = (int) (UploadStateHolder.getInstance().state.partETags.size() * 100f / totalPartNum);
            log("percent : " + percent);
            progressListener.onProgress(percent);
        }
        // When resuming with needLast, the last saved percentage becomes a floor so reported
        // progress does not go backwards.
        int needLastProgress = needLast ? UploadStateHolder.getInstance().state.progressPercent : 0;
        boolean isSuccess = true;
        for (int i = 0; i < totalPartNum; i++) {
            if (cancelled) {
                log("取消分片上传 impl");
                isSuccess = false;
                break;
            }

            // Re-evaluated on each pass: with no saved parts every index is sent, and once the
            // first part succeeds the list is non-empty, so later indices go through
            // isPartUploaded.
            if (UploadStateHolder.getInstance().state.partETags == null || UploadStateHolder.getInstance().state.partETags.size() == 0) {
                log("单 线程池添加 任务: " + i);
                boolean result = uploadPart(i, totalPartNum);
                if (result) {
                    if (progressListener != null) {
                        // Parts map onto 4 to 98 percent: with 10 parts, index 0 gives (int) 9.4 +
                        // 4 = 13 and index 9 gives 94 + 4 = 98.
                        int percent = (int) ((i + 1) * 94f / totalPartNum);
                        log("percent : " + percent);
                        progressListener.onProgress(percent + 4);
                    }
                } else {
                    log("The upload task [ " + i + "] failed.");
                    // A failed part does not stop the loop; later parts are still tried, but the
                    // upload is not completed.
                    isSuccess = false;
                }

            } else if (!isPartUploaded(i)) {
                log("单 线程池添加 任务: " + i);
                boolean result = uploadPart(i, totalPartNum);
                if (result) {
                    if (progressListener != null) {
                        int percent = (int) ((i + 1) * 94f / totalPartNum);
                        percent += 4;
                        if (needLastProgress > 0) {
                            percent = Math.max(needLastProgress, percent);
                        }
                        log("percent : " + percent);
                        progressListener.onProgress(percent);
                    }
                } else {
                    log("The upload task [ " + i + "] failed.");
                    isSuccess = false;
                }
            }
        }

        // 如果任务失败，则直接返回
        if (isSuccess) {
            // Parts are appended in the order they finished, after any saved ones, so sorting
            // gives the ascending part-number list sent for completion; the subtraction cannot
            // overflow for positive part numbers.
            if (UploadStateHolder.getInstance().state.partETags != null && UploadStateHolder.getInstance().state.partETags.size() > 0) {
                Collections.sort(UploadStateHolder.getInstance().state.partETags, new Comparator<PartETag>() {
                    @Override
                    public int compare(PartETag lhs, PartETag rhs) {
                        return lhs.getPartNumber() - rhs.getPartNumber();
                    }
                });
            }
            // Runs again because parts uploaded in this call may repeat numbers already in the
            // list.
            removeDuplicateParts();
            if (UploadStateHolder.getInstance().state.partETags == null) {
                return false;
            }

            // Completion is only requested when every expected part number has an entry.
            if (UploadStateHolder.getInstance().state.partETags.size() != totalPartNum) {
                return false;
            }

            // The completed flag stops a repeated call from completing the same upload id a second
            // time.
            if (!UploadStateHolder.getInstance().state.completed) {
                CompleteMultipartUploadRequest request = new CompleteMultipartUploadRequest(bucket, bosKey, uploadId, UploadStateHolder.getInstance().state.partETags);
                try {
                    CompleteMultipartUploadResponse completeResponse = bosClient.completeMultipartUpload(request);
                    if (completeResponse == null || TextUtils.isEmpty(completeResponse.getETag())) {
                        logBuilder.append(" response 返回数据错误");
                        isSuccess = false;
                        log("合并视频失败");
                    } else {
                        // Recorded in the shared state so a retry after success skips the
                        // completion request.
                        UploadStateHolder.getInstance().state.completed = true;
                    }
                } catch (Exception e) {
                    logBuilder.append(" ; 请求合并视频 : " + e.getMessage());
                    e.printStackTrace();
                    isSuccess = false;
                }
            }

            log("Success to upload file: " + file.getAbsolutePath());

        } else {
            log("Failed to upload file: " + file.getAbsolutePath());
        }

        return isSuccess;
    }

    /**
     * BOS part numbers start at 1, so index 0 is part 1; an entry counts only if it has a
     * non-empty ETag.
     */
    private boolean isPartUploaded(final int index) {
        int partNum = index + 1;
        int draftCount = UploadStateHolder.getInstance().state.partETags.size();
        for (int i = 0; i < draftCount; i++) {
            PartETag partETag = UploadStateHolder.getInstance().state.partETags.get(i);
            if (partETag != null
                    && !TextUtils.isEmpty(partETag.getETag())
                    && partETag.getPartNumber() == partNum) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否包含 {@link PartETag}.
     *
     * @param partETagList {@link List <PartETag>}.
     * @param partETag     {@link PartETag}.
     * @return If partETagList contain the part return true, else return false.
     */
    private boolean containsPart(List<PartETag> partETagList, PartETag partETag) {
        if (partETagList == null || partETagList.size() == 0) {
            return false;
        }
        for (int i = 0; i < partETagList.size(); i++) {
            PartETag tmp = partETagList.get(i);
            if (tmp == null || partETag == null) {
                continue;
            }
            if (tmp.getPartNumber() == partETag.getPartNumber()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove duplicate {@link PartETag} from {@code parts}.
     */
    private void removeDuplicateParts() {
        List<PartETag> partETags = new ArrayList<PartETag>();
        for (int i = 0; i < UploadStateHolder.getInstance().state.partETags.size(); i++) {
            if (!containsPart(partETags, UploadStateHolder.getInstance().state.partETags.get(i))) {
                partETags.add(UploadStateHolder.getInstance().state.partETags.get(i));
            }
        }
        UploadStateHolder.getInstance().state.partETags.clear();
        UploadStateHolder.getInstance().state.partETags.addAll(partETags);
    }

    /**
     * 从本地文件中读取一个part的内容上传到服务器。
     *
     * @param index        partNumber-1
     * @param totalPartNum 总共分片的个数。
     * @return 返回是否上传一个part成功。
     */
    private boolean uploadPart(final int index, final int totalPartNum) {
        log("Upload part: " + index + " totalPartNum: " + totalPartNum);
        FileInputStream in = null;
        int tryCount = 2;
        while (tryCount > 0) {
            try {
                in = new FileInputStream(file);
                long partSize = 5242880L;
                long skipBytes = index * 5242880L;
                in.skip(skipBytes);
                // Shrinks the final part to the bytes left: for index 2 of a 12 MB file, skipBytes
                // is 10485760 and partSize becomes 2097152.
                if (5242880L >= file.length() - skipBytes) {
                    partSize = file.length() - skipBytes;
                }

                log("[skipBytes]= " + skipBytes + ", [partSize] = " + partSize + ", [file.length() - skipBytes] = " + (file.length() - skipBytes));
                int size = 0;
                byte[] buffer = new byte[(int) partSize];
                // read may return fewer bytes than requested, so it is repeated until the buffer
                // is full or the stream ends.
                do {
                    int readLen = in.read(buffer, size, buffer.length - size);
                    size += readLen;
                    if (readLen < 0 || size >= partSize) {
                        break;
                    }
                } while (true);
                ByteArrayInputStream content = new ByteArrayInputStream(buffer);

                // 创建UploadPartRequest
                UploadPartRequest uploadPartRequest = new UploadPartRequest();
                uploadPartRequest.setBucketName(bucket);
                uploadPartRequest.setKey(bosKey);
                uploadPartRequest.setUploadId(uploadId);
                uploadPartRequest.setInputStream(content);
                uploadPartRequest.setPartSize(partSize);
                uploadPartRequest.setPartNumber(index + 1);
                UploadPartResponse uploadPartResponse = bosClient.uploadPart(uploadPartRequest);
                if (uploadPartResponse != null && uploadPartResponse.getPartETag() != null && !TextUtils.isEmpty(uploadPartResponse.getPartETag().getETag())) {
                    UploadStateHolder.getInstance().state.partETags.add(uploadPartResponse.getPartETag());
                    log("Complete upload with ETag: " + uploadPartResponse.getPartETag() + System.currentTimeMillis());
                    break;
                } else {
                    log("Failed to upload the part " + index + " [tryCount] = " + tryCount + " 数据为null ");
                }
                // An empty response uses up an attempt just as an exception does.
                tryCount--;
            } catch (Exception e) {
                log("Failed to upload the part " + index + " [tryCount] = " + tryCount);
                tryCount--;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        // tryCount is still positive only when the loop ended through the success break.
        log("upload part : " + index + ", isSuccess : " + (tryCount > 0));
        return tryCount > 0;
    }

    /**
     * 初始化一个分片上传事件。
     *
     */
    private void initiateUpload() {
        if (!TextUtils.isEmpty(UploadStateHolder.getInstance().state.uploadId)) {
            uploadId = UploadStateHolder.getInstance().state.uploadId;
        } else {
            InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(bucket, bosKey);
            uploadId = bosClient.initiateMultipartUpload(request).getUploadId();
            UploadStateHolder.getInstance().state.uploadId = uploadId;
            UploadStateHolder.getInstance().state.save();
        }
        if (TextUtils.isEmpty(uploadId)) {
            // The empty id is logged only when the upload was not cancelled with a callback
            // present.
            if (!isCancelledWithCallback()) {
                log("uploadId 为空" + logBuilder.toString());
            }
        } else {
            log("uploadId 成功");
        }
    }

    /**
     * Only sets the flag; it does not interrupt a part request already in flight.
     */
    public void cancel() {
        cancelled = true;
    }

    private void log(String str) {
        Log.d(TAG, str);
    }

    /**
     * 是否在有回调的情况下已取消上传
     */
    public boolean isCancelledWithCallback() {
        return callback != null && cancelled;
    }

}
