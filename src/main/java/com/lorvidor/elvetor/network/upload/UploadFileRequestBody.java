/*
 * Streams a file as an OkHttp request body in 8 KB chunks, reporting cumulative progress to a
 * FileUploader.UploadCallback after each chunk. contentLength comes from the file size, and the
 * content type is fixed to multipart/form-data.
 */
package com.lorvidor.elvetor.network.upload;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.util.FileUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class UploadFileRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 8192;

    File file;
    private FileUploader.UploadCallback mProgressListener;

    public UploadFileRequestBody(File file, FileUploader.UploadCallback progressListener) {
        this.file = file;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {
        // File.length() gives 0 for a missing file.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // An in-memory okio Buffer sink gets no bytes and no progress calls.
        if (sink instanceof Buffer) {
            return;
        }

        final long fileLength = contentLength();
        final byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(file);


        try {
            int read;
            long uploaded = 0;
            while ((read = in.read(bytes)) != -1) {
                uploaded += read;
                sink.write(bytes, 0, read);
                // When each read fills the buffer, a 20000-byte file reports 8192, 16384, then
                // 20000, with the last flag true.
                mProgressListener.onProgress(uploaded, fileLength, uploaded == fileLength);
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            // Only IOExceptions propagate; any other exception is printed and the method returns
            // normally.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
        }
        finally {
            IoUtil.closeQuietly(in);
        }
    }
}
