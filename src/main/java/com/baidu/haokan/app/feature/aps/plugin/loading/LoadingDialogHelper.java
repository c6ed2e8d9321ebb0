package com.baidu.haokan.app.feature.aps.plugin.loading;

public class LoadingDialogHelper {
}
