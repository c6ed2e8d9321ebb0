package com.baidu.haokan.external.share.file;

public class FileUtils {
}
