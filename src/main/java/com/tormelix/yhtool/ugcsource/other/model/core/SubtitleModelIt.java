/*
 * Model subtype that also carries a file path string.
 */
package com.tormelix.yhtool.ugcsource.other.model.core;

public interface SubtitleModelIt extends Model{

    //获取submodel的服务器文件地址
	String getFilePath();
	//设置文件下载后地址
	void setFilePath(String filePath);
}
