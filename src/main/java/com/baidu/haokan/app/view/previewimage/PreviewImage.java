package com.baidu.haokan.app.view.previewimage;

public class PreviewImage {
}
