/*
 * Encodes bytes to standard Base64 text, with '=' padding and a newline after every 76 alphabet
 * characters. It also decodes such text back while skipping whitespace. encode sizes its output
 * array in advance and turns only the filled part into a String in the given charset. decode reads
 * the first length bytes, trims trailing whitespace and '=' signs, and returns null on any other
 * character outside the alphabet.
 */
package com.baidu.j.a.util;

import java.io.UnsupportedEncodingException;

/**
 * Performs Base64 encoding and decoding.
 *
 */
public final class Base64Codec {

    // Base64 alphabet
    public final static byte[] MAP = {
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F',
            (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
            (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
            (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
            (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
            (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
            (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
            (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };
    /**
     * Padding character written where the last input group has fewer than three bytes.
     */
    private final static int NULL = '=';

    public static String encode(byte[] buffer, String charset) throws UnsupportedEncodingException {
        // the size is 4/3 of the input, plus room for padding and new lines
        int size = buffer.length * 4 / 3;
        // Room for 4/3 of the input, 2 more for the rounded-down remainder group, one byte per
        // line break and one spare. For 4 input bytes, size is 5 and the array is 5+2+0+1 = 8,
        // which exactly fits one full group plus one padded group.
        byte[] data = new byte[size + 2 + size / 76 + 1];
        // Input length rounded down to whole 3-byte groups; for example, 7 bytes give max 6 with
        // one leftover byte.
        int max = buffer.length - buffer.length % 3;
        int dataIndex = 0;
        int lineCount = 0;

        for (int bufferIndex = 0; bufferIndex < max; bufferIndex += 3) {
            // Each 3 bytes (24 bits) become four 6-bit indexes into MAP; the & 0xff keeps negative
            // bytes from sign-extending.
            data[dataIndex++] = MAP[(buffer[bufferIndex] & 0xff) >> 2];
            data[dataIndex++] = MAP[((buffer[bufferIndex] & 0x3) << 4) | ((buffer[bufferIndex + 1] & 0xff) >> 4)];
            data[dataIndex++] = MAP[((buffer[bufferIndex + 1] & 0xf) << 2) | ((buffer[bufferIndex + 2] & 0xff) >> 6)];
            data[dataIndex++] = MAP[buffer[bufferIndex + 2] & 0x3f];
            // break lines at 76 characters
            if (((dataIndex - lineCount) % 76) == 0 && dataIndex != 0) {
                // dataIndex minus lineCount counts only alphabet characters, so a newline follows
                // every 76th one. After 19 groups, dataIndex is 76 and the newline goes at index
                // 76.
                data[dataIndex++] = '\n';
                lineCount++;
            }
        }
        // Leftover bytes are treated as if zero bytes followed them. Two bytes give three
        // characters and one '=', one byte gives two characters and two '='. No line-break check
        // runs for this final group.
        switch (buffer.length % 3) {
            case 2:
                data[dataIndex++] = MAP[(buffer[max] & 0xff) >> 2];
                data[dataIndex++] = MAP[((buffer[max] & 0x3) << 4) | ((buffer[max + 1] & 0xff) >> 4)];
                data[dataIndex++] = MAP[((buffer[max + 1] & 0xf) << 2)];
                data[dataIndex++] = NULL;
                break;
            case 1:
                data[dataIndex++] = MAP[(buffer[max] & 0xff) >> 2];
                data[dataIndex++] = MAP[((buffer[max] & 0x3) << 4)];
                data[dataIndex++] = NULL;
                data[dataIndex++] = NULL;
                break;
        }
        // Only the first dataIndex bytes are used, so spare room in the array never reaches the
        // String.
        return new String(data, 0, dataIndex, charset);
    }

    public static byte[] decode(byte[] data) {
        // Decodes the whole array.
        return decode(data, data.length);
    }

    public static byte[] decode(byte[] data, int length) {
        byte b = 0;

        // Upper bound of 3 output bytes per 4 input bytes, counted before whitespace and padding
        // are removed. Inputs shorter than 4 bytes give an empty array.
        int size = length / 4 * 3;
        if (size == 0) {
            return new byte[0];
        } else {
            byte[] bytes = new byte[size];
            // strip out trailing control characters and count the = signs
            int currentLength = length;
            int padding = 0;

            // Walks back from the end over whitespace and '=' and counts only the '=' signs; for
            // example, text ending in two '=' leaves padding at 2.
            for (; (b = data[currentLength - 1]) == (byte) '\n'
                    || b == (byte) '\r'
                    || b == (byte) ' '
                    || b == (byte) '\t'
                    || b == (byte) '='; --currentLength) {
                if (b == (byte) '=') {
                    ++padding;
                }
            }

            int regularByte = 0;
            int byteIndex = 0;
            int index = 0;
            for (int sourceIndex = 0; sourceIndex < currentLength; ++sourceIndex) {
                b = data[sourceIndex];
                // just skip the control chars
                if (b == (byte) '\n'
                        || b == (byte) '\r'
                        || b == (byte) ' '
                        || b == (byte) '\t')
                    continue;

                // Turns each character into its 6-bit value in MAP's order. 'a' minus 'G' is 26,
                // and '0' plus 4 is 52.
                if (b >= 'A' && b <= 'Z') { // the A..Z capital chars
                    b -= 'A';
                } else if (b >= 'a' && b <= 'z') { // the a..z chars
                    b -= 'G';
                } else if (b >= '0' && b <= '9') { // the 0..9 chars
                    b += 4;
                } else if (b == (byte) '+') { // is a +
                    b = 62;
                } else if (b == (byte) '/') { // is a /
                    b = 63;
                } else return null; // error


                // Collects 6 bits per character. After every fourth character, the low 24 bits
                // hold three output bytes, and higher bits that shift out of range are masked
                // away.
                regularByte = regularByte << 6 | b;
                if ((index % 4) == 3) { // write back three bytes
                    bytes[byteIndex++] = (byte) ((regularByte & 0xFF0000) >> 16);
                    bytes[byteIndex++] = (byte) ((regularByte & 0xFF00) >> 8);
                    bytes[byteIndex++] = (byte) (regularByte & 0xFF);
                }
                ++index;
            }

            // The leftover bits of a short last group are shifted by 6 per '=' so they line up as
            // if the group were full. Two '=' then yield one byte and one '=' yields two; for
            // example, 2 characters hold 12 bits, and a shift of 12 places them at the top of 24
            // bits.
            if (padding > 0) {
                // fix up the missing text
                regularByte <<= 6 * padding;
                bytes[byteIndex++] = (byte) ((regularByte & 0xFF0000) >> 16);
                if (padding == 1) {
                    bytes[byteIndex++] = (byte) ((regularByte & 0xFF00) >> 8);
                }
            }
            // Copies to an array of exact length, because size was only an upper bound.
            byte[] result = new byte[byteIndex];
            System.arraycopy(bytes, 0, result, 0, byteIndex);
            return result;
        }
    }
}
