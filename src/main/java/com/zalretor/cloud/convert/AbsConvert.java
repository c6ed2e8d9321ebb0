/*
 * Shared stream handling for JSON converters: read buffers the whole input in memory, decodes it
 * as UTF-8 and hands the text to the subclass's fromJson, while write encodes the toJson output
 * and writes it to the caller's stream. Subclasses supply only toJson and fromJson.
 */
package com.zalretor.cloud.convert;

import com.zalretor.cloud.util.IOUtil;
import com.zalretor.cloud.util.Precondition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * description: json string 转换器，子类可扩展实现其他转换类
 *
 */

public abstract class AbsConvert implements Convert {

    @Override
    public <T> T read(InputStream is, Type type) {
        // Blank input gives null without touching the stream.
        if (Precondition.isBlank(is) || Precondition.isBlank(type)) return null;
        String readString = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            IOUtil.copyStream(is, baos);
            // If copying fails, readString stays null and fromJson still receives that null.
            readString = new String(baos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only the in-memory buffer is closed; the input stream stays open for the caller to
            // close.
            IOUtil.closeQuietly(baos);
        }
        return fromJson(readString, type);
    }

    @Override
    public void write(OutputStream os, Object src) {
        if (Precondition.isNotBlanks(os, src)) {
            byte[] writeBuf = toJson(src).getBytes();
            try {
                os.write(writeBuf, 0, writeBuf.length);
            } catch (IOException e) {
                // Write failures surface as unchecked exceptions, whereas read failures are only
                // logged.
                throw new RuntimeException(e);
            }
        }

    }
}
