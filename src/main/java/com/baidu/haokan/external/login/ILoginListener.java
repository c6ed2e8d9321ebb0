package com.baidu.haokan.external.login;

public interface ILoginListener {
    void onSuccess();

    void onCancel();
}
