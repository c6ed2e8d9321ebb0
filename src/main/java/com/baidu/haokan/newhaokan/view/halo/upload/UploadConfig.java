package com.baidu.haokan.newhaokan.view.halo.upload;

/**
 * The settings a MultipartUploader is built with. The uploader reads none of them: it only holds
 * the config and treats a cancel as meant when one was given.
 */
public class UploadConfig {
}
