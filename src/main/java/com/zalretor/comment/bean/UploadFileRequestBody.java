/*
 * Streams a file's bytes as an OkHttp request body, declaring multipart/form-data as its type and
 * the file's size as its length. writeTo copies the file to the sink in 8 KB chunks. It closes the
 * file stream afterwards, whether or not the copy succeeded.
 */
package com.zalretor.comment.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.commonlib.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class UploadFileRequestBody extends RequestBody {

  private final static int DEFAULT_BUFFER_SIZE = 8192;
  File file;

  public UploadFileRequestBody(File file) {
    this.file = file;
  }

  @Override
  public MediaType contentType() {
    return MediaType.parse("multipart/form-data");
  }

  @Override
  public long contentLength() throws IOException {
    return file.length();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // A sink that is an okio Buffer gets no bytes; only other sinks receive the file contents.
    if (sink instanceof Buffer) {
      return;
    }
    contentLength();
    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
    FileInputStream in = new FileInputStream(file);
    try {
      int read;
      while ((read = in.read(buffer)) != -1) {
        sink.write(buffer, 0, read);
      }
    } catch (Exception e) {
      // Only IOExceptions propagate to OkHttp; any other exception is printed, and the method
      // returns normally.
      ThrowableExtension.printStackTrace(e);
      if (e instanceof IOException) {
        throw (IOException) e;
      }
    } finally {
      IoUtil.closeQuietly(in);
    }
  }
}
