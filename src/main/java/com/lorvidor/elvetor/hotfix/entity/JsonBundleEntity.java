package com.lorvidor.elvetor.hotfix.entity;

public class JsonBundleEntity {
    private String name;
    private Object filePath;

    public void setName(String name) {
        this.name = name;
    }

    public Object getFilePath() {
        return filePath;
    }
}
