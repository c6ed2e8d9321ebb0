package com.lorvidor.elvetor.hotfix.entity;

/** A React bundle the hotfix manager knows of: its module name and the file it was saved to. */
public class JsonBundleEntity {
    private String name;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
