/*
 * Extends the base model with a subtitle's file path, color type and text content. Each is a plain
 * field with a getter and a setter. The file path accessors override SubtitleModelIt methods.
 * Defaults are empty strings, and -1 for the color type, and the setters store null as given.
 */
package com.tormelix.yhtool.ugcsource.other.model;

import com.tormelix.yhtool.ugcsource.other.model.core.SubtitleModelIt;

public class SubtitleModel extends ModelImpl implements SubtitleModelIt {
    String filePath = "";
    int  colorType= -1;
    String content = "";

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
