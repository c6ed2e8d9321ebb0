package com.baidu.j.a.util;

import java.io.ByteArrayOutputStream;

/**
 * Class to encode binary data into a Base32 encoded String using the given alphabet.
 * <p/>
 * Base32 encoding works by taking 5 bytes and placing it in a 40 bit buffer. This 40 bit
 * buffer is then sliced into 8 5-bit values. Each 5-bit value is then encoded using the Base32
 * alphabet.
 */
public class Base32Encoder {

    private static final int NUMBER_OF_SLICES = 8;  // number of characters in an encoded chunk
    private static final int BYTES_PER_ENCODED_BLOCK = 5; // Base32 works on 5 bytes at a time
    private static final int BITMASK = 31; // 5 bits

    public String alphabet;  // characters used to perform encoding
    public boolean padded;   // padding allowed in encoding
    public boolean lowerCase;  // lower case allowed in encoding

    public Base32Encoder(String alphabet, boolean padded, boolean lowerCase) {
        this.alphabet = alphabet;
        this.padded = padded;
        this.lowerCase = lowerCase;
    }

    /**
     * Empty input gives an empty string. For example, 7 bytes make two blocks, 8 + 4 = 12
     * characters, and 16 with padding.
     */
    public String encode(byte[] data) {
        // capture bytes in this output stream
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // number of Base32 encoded blocks to create
        int chunks = (data.length + 4) / 5;

        // build Base32 encoded blocks
        for (int chunkIndex = 0; chunkIndex < chunks; ++chunkIndex) { // build each block

            // fill the block's five byte buffer
            short[] bytes = new short[]{0, 0, 0, 0, 0};
            // Counts the real bytes in this block; only the last block may hold 1 to 4, with the
            // rest zero-filled.
            int bytesToCopy = BYTES_PER_ENCODED_BLOCK;
            for (int i = 0; i < BYTES_PER_ENCODED_BLOCK; ++i) {
                int offset = (chunkIndex * BYTES_PER_ENCODED_BLOCK) + i;
                if (offset < data.length) {
                    // Masking with 0xFF turns signed bytes into 0..255 before the shifts.
                    bytes[i] = (short) (data[offset] & 0xFF);
                } else {
                    bytes[i] = 0;
                    --bytesToCopy;
                }
            }

            // number of padding characters for this block
            int paddingCount = getPaddingCount(bytesToCopy);

            // split 5 byte buffer into 8 5 bit values
            byte[] values = new byte[]{
                    (byte) ((bytes[0] >> 3) & BITMASK),
                    (byte) ((bytes[0] & 0x07) << 2 | ((bytes[1] >> 6) & 0x03) & BITMASK),
                    (byte) ((bytes[1] >> 1) & BITMASK),
                    (byte) ((bytes[1] & 0x01) << 4 | ((bytes[2] >> 4) & 0x0F) & BITMASK),
                    (byte) ((bytes[2] & 0x0F) << 1 | ((bytes[3] >> 7) & 0x01) & BITMASK),
                    (byte) ((bytes[3] >> 2) & BITMASK),
                    (byte) ((bytes[3] & 0x03) << 3 | ((bytes[4] >> 5) & 0x07) & BITMASK),
                    (byte) (bytes[4] & BITMASK)
            };


            // write the encoded characters, then pad the values outside the bounds of the original data
            for (int i = 0; i < NUMBER_OF_SLICES - paddingCount; ++i) {
                // values[i] is always 0..31, so the alphabet needs at least 32 characters.
                char ch = alphabet.charAt(values[i]);
                if (lowerCase) {
                    ch = Character.toLowerCase(ch);
                }
                outputStream.write(ch);
            }
            // Without padding, the output length is no longer a multiple of 8.
            if (padded) {
                for (int i = NUMBER_OF_SLICES - paddingCount; i < NUMBER_OF_SLICES; ++i) {
                    outputStream.write('=');
                }
            }
        }

        // Each character was written as a single byte, so only characters below 256 come through.
        return new String(outputStream.toByteArray());
    }

    // number of padding characters to write
    public static int getPaddingCount(int bytesToCopy) {
        // Characters per block are the bits rounded up to fives: 1 byte = 8 bits gives 2
        // characters and 6 pads, 2 bytes give 4 and 4, 3 give 5 and 3, 4 give 7 and 1.
        switch (bytesToCopy) {
            case 1:
                return 6;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 0;
            // encode only passes 1 to 5, so it never reaches this branch.
            default:
                return -1;
        }
    }
}
