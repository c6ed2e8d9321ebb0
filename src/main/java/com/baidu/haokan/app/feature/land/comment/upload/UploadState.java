/*
 * Holds the changing state of one file upload. It tracks the source paths and object key,
 * temporary STS credentials and the media-id response. It also tracks multipart progress (upload
 * id, collected part ETags, part count) and the error and cancel flags. prepare must run before a
 * new upload: it calls reset and then sets the paths. reset blanks any existing StsInfo,
 * GenerateMediaIdResponse and part list in place rather than replacing them, so other holders of
 * those objects see the cleared values. clearParts drops only the parts and flags. Each method
 * runs its body only when $ic is null or returns null.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidubce.services.bos.model.PartETag;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;

import java.util.ArrayList;

public class UploadState {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String videoPath;
    public String filePath;
    public String objectKey;
    public boolean isMultipart;
    public boolean isCompleted;
    public TokenRequester.StsInfo stsInfo;
    public GenerateMediaIdResponse mediaIdResponse;

    public String uploadId;
    /**
     * Null until reset or prepare first runs; clearParts calls clear on it directly, so one of
     * those must come first.
     */
    public ArrayList<PartETag> partETags;
    /**
     * None of reset, prepare or clearParts touch this count, so it keeps whatever value was last
     * assigned.
     */
    public int partCount;

    public boolean hasError;
    public boolean isCancelled;

    public UploadState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * Reset all states
     */
    public void reset() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            videoPath = "";
            filePath = "";
            objectKey = "";
            isMultipart = false;
            isCompleted = false;

            // The nested objects are allocated only when missing, so the first reset creates them
            // and later resets empty them in place.
            if (stsInfo == null) {
                stsInfo = new TokenRequester.StsInfo();
            }
            stsInfo.ak = "";
            stsInfo.sk = "";
            stsInfo.token = "";

            if (mediaIdResponse == null) {
                mediaIdResponse = new GenerateMediaIdResponse();
            }
            mediaIdResponse.setMediaId("");
            mediaIdResponse.setSourceBucket("");
            mediaIdResponse.setSourceKey("");

            // Strings are reset to empty, not null, so callers can read them without null checks
            // after a reset.
            uploadId = "";
            if (partETags == null) {
                partETags = new ArrayList<>();
            }
            partETags.clear();

            hasError = false;
            isCancelled = false;
        }
    }

    /**
     * Reset all states, then set the paths for a new upload
     */
    public void prepare(String videoPath, String filePath) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048578, this, videoPath, filePath) == null) {
            // Reset comes first so credentials, parts and flags from a previous upload cannot
            // carry over. The paths are assigned afterwards so reset's blanking does not overwrite
            // them.
            reset();

            this.videoPath = videoPath;
            this.filePath = filePath;
        }
    }

    public void clearParts() {
        Interceptable interceptable = $ic;
        // Unlike reset, this keeps uploadId, stsInfo, mediaIdResponse, the paths, isMultipart and
        // isCompleted, and clears only the collected parts and the two flags.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            partETags.clear();
            hasError = false;
            isCancelled = false;
        }
    }
}
