/*
 * Uploads a local file to a BOS bucket in 5 MB parts, one part at a time, resuming from the upload
 * id and part ETags kept in the shared UploadManager state. upload computes the part count, then
 * initUpload reuses or creates the upload id. It then sends each part not yet recorded, reporting
 * progress, and finally sorts, dedupes and checks the recorded parts before asking BOS to merge
 * them. uploadPart appends each returned ETag to the shared list, so a later call to upload skips
 * parts already sent. cancel, called from another thread, stops the loop between parts.
 */
package com.baidu.haokan.newhaokan.view.halo.upload;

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
 * 分片上传实现类 MultipartUploader
 */
public class MultipartUploader {
    public BosClient bosClient;
    public File file;
    public String bucket;
    public String bosKey;
    public UploadConfig config;
    public ProgressListener listener;


    /**
     * Collects the file, bucket, key and part count for the log written when no upload id is
     * obtained, plus error text from the merge step.
     */
    public StringBuilder logBuilder;
    public int mode;

    public MultipartUploader(UploadConfig config, BosClient bosClient, ProgressListener listener) {
        baseProgress = 4;
        this.config = config;
        this.bosClient = bosClient;
        this.listener = listener;
        logBuilder = new StringBuilder();
    }


    /**
     * Taken from the shared state when resuming, otherwise set from the initiate response and also
     * written back to that state.
     */
    public String uploadId;
    /**
     * Cleared at the start of each part loop and checked only before each part, so a part already
     * being sent still finishes.
     */
    public boolean cancelled;
    public int baseProgress;

    public boolean upload(File file, String bucket, String bosKey, int mode,
                          boolean isInterrupted) {
        this.file = file;
        this.bucket = bucket;
        this.bosKey = bosKey;
        this.mode = mode;
        logBuilder.append("file:").append(file).append(" ; bucket:").append(bucket)
                .append(" ; bosKey:").append(bosKey);

        log("upload file bucket=" + bucket + ";bosKey=" + bosKey + ";file=" + file.getName());

        // 每个分片 5MB
        long contentLength = file.length();
        // Ceiling division by 5 MB (5242880 bytes): a 12582912-byte file gives 2 whole parts plus
        // a remainder, so 3 parts.
        int totalPartNum = (int) (contentLength / 5242880L);
        if (contentLength % 5242880L > 0) {
            totalPartNum += 1;
        }
        logBuilder.append(" ; parts").append(totalPartNum);
        initUpload();

        // With no upload id nothing is sent and the call fails at once.
        if (TextUtils.isEmpty(uploadId)) {
            return false;
        }
        boolean uploadSuccess = true;

        // Logs the part numbers restored from an earlier, interrupted run.
        for (int i = 0; i < UploadManager.getInstance().state.partETags.size(); i++) {
            log("partNum =" + UploadManager.getInstance().state.partETags.get(i).getPartNumber());
        }
        // Duplicates are dropped first so the starting percent counts each part number once.
        dedupeParts();
        if (listener != null) {
            int percent = (int) (UploadManager.getInstance().state.partETags.size() * 100f / totalPartNum);
            log("percent : " + percent);
            listener.onProgress(percent);
        }
        // On an interrupted resume the stored retryCount is used as a floor for the reported
        // percent, so the bar does not drop below what was shown before.
        int retryCountPercent = 0;
        if (isInterrupted) {
            retryCountPercent = UploadManager.getInstance().state.retryCount;
        }
        cancelled = false;
        for (int i = 0; i < totalPartNum; i++) {
            if (cancelled) {
                uploadSuccess = false;
                log("取消分片上传 impl");
                break;

            }

            // No recorded parts means a fresh upload, so every part is sent without the skip
            // check.
            if (UploadManager.getInstance().state.partETags == null || UploadManager.getInstance().state.partETags.size() == 0) {
                log("单 线程池添加 任务: " + i);
                if (uploadPart(i, totalPartNum)) {
                    if (listener != null) {

                        // Parts map onto the range 4 to 98: with 10 parts, after index 4 this
                        // gives 94*5/10 = 47, reported as 51.
                        int percent = (int) (94f * (i + 1) / totalPartNum);

                        log("percent : " + percent);
                        listener.onProgress(percent + 4);
                    }
                } else {
                    uploadSuccess = false;
                    log("The upload task [ " + i + "] failed.");
                }

            } else {
                // Parts whose number already has a non-empty ETag were sent earlier and are
                // skipped.
                if (isPartUploaded(i)) {
                    continue;
                }
                log("单 线程池添加 任务: " + i);
                if (uploadPart(i, totalPartNum)) {
                    if (listener != null) {

                        int percent = (int) ((i + 1) * 94f / totalPartNum) + 4;
                        if (retryCountPercent > 0) {
                            percent = Math.max(retryCountPercent, percent);
                        }
                        log("percent : " + percent);
                        listener.onProgress(percent);
                    }

                } else {
                    // A failed part does not stop the loop; the rest are still tried, but the
                    // merge step is skipped.
                    uploadSuccess = false;
                    log("The upload task [ " + i + "] failed.");
                }
            }

        }
        if (uploadSuccess) {
            if (UploadManager.getInstance().state.partETags != null && UploadManager.getInstance().state.partETags.size() > 0) {
                // Sorted by part number so the list handed to completeMultipartUpload is in
                // ascending order.
                Collections.sort(UploadManager.getInstance().state.partETags,
                        new Comparator<PartETag>() {
                            @Override
                            public int compare(PartETag left, PartETag right) {
                                return left.getPartNumber() - right.getPartNumber();
                            }
                        });
            }
            dedupeParts();
            if (UploadManager.getInstance().state.partETags == null) {
                return false;
            }
            // Any gap fails the call without merging, leaving the id and recorded parts in place
            // for a later attempt.
            if (UploadManager.getInstance().state.partETags.size() != totalPartNum) {
                return false;
            }
            // isFinished guards against merging twice; a repeat call after a successful merge
            // returns true without a request.
            if (!UploadManager.getInstance().state.isFinished) {
                CompleteMultipartUploadRequest
                        completeMultipartUploadRequest =
                        new CompleteMultipartUploadRequest(bucket,
                                bosKey, uploadId, UploadManager.getInstance().state.partETags);

                try {
                    CompleteMultipartUploadResponse response = bosClient.completeMultipartUpload(
                            completeMultipartUploadRequest);
                    // A missing response or empty ETag counts as a failed merge, and isFinished
                    // stays false.
                    if (response == null || TextUtils.isEmpty(response.getETag())) {
                        uploadSuccess = false;
                        logBuilder.append(" response 返回数据错误");
                        log("合并视频失败");
                    } else {
                        UploadManager.getInstance().state.isFinished = true;
                    }
                } catch (Exception e) {
                    logBuilder.append(" ; 请求合并视频 : ").append(e.getMessage());
                    uploadSuccess = false;
                    e.printStackTrace();
                }
            }
            log("Success to upload file: " + file.getAbsolutePath());
        } else {
            log("Failed to upload file: " + file.getAbsolutePath());
        }
        return uploadSuccess;
    }

    /**
     * partIndex is a zero-based index, while stored part numbers are 1-based. Entries with an empty ETag
     * do not count as uploaded.
     */
    private boolean isPartUploaded(int partIndex) {
        //判断是否已经上传过了
        partIndex = partIndex + 1;
        int length = UploadManager.getInstance().state.partETags.size();
        for (int j = 0; j < length; j++) {
            PartETag partETag = UploadManager.getInstance().state.partETags.get(j);
            if (partETag != null && !TextUtils.isEmpty(partETag.getETag())) {
                if (partETag.getPartNumber() == partIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by part number only; null entries never match.
     */
    private boolean containsPart(List<PartETag> list, PartETag part) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            PartETag partETag = list.get(i);
            if (partETag != null && part != null && partETag.getPartNumber() == part.getPartNumber()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the shared list keeping the first entry seen for each part number, in its existing
     * order.
     */
    private void dedupeParts() {
        //去重
        List<PartETag> newParts = new ArrayList<PartETag>();
        for (int i = 0; i < UploadManager.getInstance().state.partETags.size(); i++) {
            if (!containsPart(newParts, UploadManager.getInstance().state.partETags.get(i))) {
                newParts.add(UploadManager.getInstance().state.partETags.get(i));
            }
        }
        UploadManager.getInstance().state.partETags.clear();
        UploadManager.getInstance().state.partETags.addAll(newParts);
    }

    private boolean uploadPart(final int partIndexInFile, final int totalPartNum) {
        log("Upload part: " + partIndexInFile + " totalPartNum: " + totalPartNum);
        // Each part gets at most two attempts; an empty response or an IOException uses one up.
        int tryCount = 2;

        while (tryCount > 0) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);

                // Part n starts at n*5242880 bytes; the last part is shorter, e.g. 2097152 bytes
                // in a 12582912-byte file.
                long skipBytes = partIndexInFile * 5242880L;
                long partSize = 5242880L;
                fileInputStream.skip(skipBytes);
                if (5242880L >= (file.length() - skipBytes)) {
                    partSize = file.length() - skipBytes;
                }

                log("[skipBytes]= " + skipBytes + ", [partSize] = " + partSize + ", [file.length() - skipBytes] = " + (file.length() - skipBytes));
                byte[] bytes = new byte[(int) partSize];

                int length = 0;

                int len;
                // read may return fewer bytes than asked, so reading repeats until the buffer is
                // full or the stream ends.
                do {
                    len = fileInputStream.read(bytes, length, (int) partSize - length);

                    length = length + len;
                } while (len >= 0 && length < partSize);
                ByteArrayInputStream partContent = new ByteArrayInputStream(bytes);
                UploadPartRequest UploadPartRequest = new UploadPartRequest();
                UploadPartRequest.setBucketName(bucket);
                UploadPartRequest.setKey(bosKey);
                UploadPartRequest.setUploadId(uploadId);
                UploadPartRequest.setInputStream(partContent);
                UploadPartRequest.setPartSize(partSize);
                // BOS part numbers are 1-based while partIndexInFile is 0-based.
                UploadPartRequest.setPartNumber(partIndexInFile + 1);
                UploadPartResponse UploadPartResponse = bosClient.uploadPart(UploadPartRequest);
                if (UploadPartResponse != null && UploadPartResponse.getPartETag() != null && !TextUtils.isEmpty(UploadPartResponse.getPartETag().getETag())) {
                    // The shared list is what isPartUploaded checks and what the merge request
                    // sends.
                    UploadManager.getInstance().state.partETags.add(UploadPartResponse.getPartETag());
                    log("Complete upload with ETag: " + UploadPartResponse.getPartETag() + System.currentTimeMillis());
                    break;
                } else {
                    log("Failed to upload the part " + partIndexInFile + " [tryCount] = " + tryCount + " 数据为null ");
                }

            } catch (IOException e) {
                log("Failed to upload the part " + partIndexInFile + " [tryCount] = " + tryCount);
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                }
            }
            tryCount--;
        }
        log("upload part : " + partIndexInFile + ", isSuccess : " + (tryCount > 0));
        // tryCount is still positive only when the loop left through the success break.
        return tryCount > 0;
    }

    private void initUpload() {
        if (!TextUtils.isEmpty(UploadManager.getInstance().state.uploadId)) {
            uploadId = UploadManager.getInstance().state.uploadId;
        } else {
            InitiateMultipartUploadRequest request =
                    new InitiateMultipartUploadRequest(bucket, bosKey);
            // An exception from initiateMultipartUpload is not caught here and propagates out of
            // upload.
            uploadId = bosClient.initiateMultipartUpload(request).getUploadId();
            UploadManager.getInstance().state.uploadId = uploadId;
            // Clears the recorded parts, so that ETags from an earlier upload id are not mixed
            // into this one.
            UploadManager.getInstance().state.clearParts();
        }
        if (TextUtils.isEmpty(uploadId)) {
            // The missing-id log is skipped when the upload was cancelled.
            if (!shouldAbandon()) {
                log("uploadId 为空" + logBuilder.toString());
            }
        } else {
            log("uploadId 成功");
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private void log(String log) {
        Log.d("creator_upload", log);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * True only when a config was given and cancel has been called.
     */
    public boolean shouldAbandon() {
        return config != null && cancelled;
    }
}
