/*
 * Holds the state of one multipart video upload: source path and name, file hash, STS credentials,
 * media-id response, upload id, collected part ETags and progress flags. setSource calls reset
 * before storing the new path and name, so a reused instance does not keep the previous upload's
 * credentials, id or parts. reset blanks the strings but keeps any existing credential, response
 * and list objects, creating them only when null. clearParts drops only the parts and the finished
 * and aborted flags, keeping source and credentials. Each method hands its call to $ic when one is
 * set, and runs its own body only when $ic is null or returns null.
 */
package com.baidu.haokan.newhaokan.view.halo.upload;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidubce.services.bos.model.PartETag;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;

import java.util.ArrayList;

public class MultipartUpload {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String fileHash;
    public String fileName;
    public boolean isAborted;
    public boolean isCancelled;
    public boolean isFinished;
    public boolean isUploading;
    public GenerateMediaIdResponse mediaIdResponse;
    /**
     * Starts null and is first created by reset (directly or through setSource).
     */
    public ArrayList<PartETag> partETags;
    /**
     * Neither reset nor clearParts touches this counter, so it carries over when setSource starts
     * a new upload.
     */
    public int retryCount;
    public TokenFetcher.StsInfo stsCredentials;
    public String uploadId;
    public String videoPath;

    /**
     * When $ic is set and reports flag bit 1, it runs its own init body on this instance and the
     * constructor returns; otherwise every field keeps its default of null, false or 0.
     */
    public MultipartUpload() {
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

    public void setSource(String videoPath, String fileName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048578, this, videoPath, fileName) == null) {
            // reset must come first because it blanks videoPath and fileName; in the other order
            // the new values would be wiped.
            reset();
            this.videoPath = videoPath;
            this.fileName = fileName;
        }
    }

    public void reset() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.videoPath = "";
            this.fileName = "";
            this.fileHash = "";
            this.isUploading = false;
            this.isCancelled = false;
            // Existing objects are reused and only their fields are blanked, so any other holder
            // of the same reference also sees the cleared values.
            if (this.stsCredentials == null) {
                this.stsCredentials = new TokenFetcher.StsInfo();
            }
            this.stsCredentials.ak = "";
            this.stsCredentials.sk = "";
            this.stsCredentials.token = "";
            if (this.mediaIdResponse == null) {
                this.mediaIdResponse = new GenerateMediaIdResponse();
            }
            this.mediaIdResponse.setMediaId("");
            this.mediaIdResponse.setSourceBucket("");
            this.mediaIdResponse.setSourceKey("");
            this.uploadId = "";
            if (this.partETags == null) {
                this.partETags = new ArrayList<>();
            }
            this.partETags.clear();
            this.isFinished = false;
            this.isAborted = false;
        }
    }

    public void clearParts() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Throws NullPointerException if neither reset nor setSource has run yet, since
            // partETags starts null.
            this.partETags.clear();
            this.isFinished = false;
            this.isAborted = false;
        }
    }
}
