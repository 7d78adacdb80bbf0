/*
 * Encode with calls in this order: setRepeat (optional, before the first frame), start, addFrame
 * once per bitmap, then finish. The first addFrame writes the logical screen, the palette and the
 * optional loop block. Every frame then gets an image descriptor at 0,0. Its pixels are quantised
 * to palette indexes and LZW-coded.
 */
package com.solvero.mobile.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes bitmaps as the frames of a GIF89a: one fixed palette (the 6x6x6 colour cube) for all
 * frames, LZW-compressed pixels. The screen size is the first frame's.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    private int repeat = -1;// -1: no loop block; 0: loop forever; n: loop n times
    private boolean firstFrame;

    // bit writer of the LZW codes, in data sub-blocks of up to 255 bytes
    private byte[] block = new byte[255];
    private int blockLen;
    private int bits;
    private int bitCount;

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void start(OutputStream os) throws IOException {
        out = os;
        firstFrame = true;
        out.write("GIF89a".getBytes("US-ASCII"));
    }

    public void addFrame(Bitmap image) throws IOException {
        int w = image.getWidth();
        int h = image.getHeight();
        if (firstFrame) {
            firstFrame = false;
            writeShort(w);
            writeShort(h);
            out.write(0xF7);// global colour table of 256 entries, 8 bits per colour
            // Background colour index 0 and pixel aspect ratio 0, meaning no ratio is given.
            out.write(0);
            out.write(0);
            for (int i = 0; i < 256; i++) {
                // Indexes 0 to 215 form the cube: c/36, c/6%6 and c%6 pick the red, green and blue
                // levels, each scaled by 51. For example, index 100 gives levels 2,4,4, which is
                // colour 102,204,204. Indexes 216 to 255 are black.
                int c = i < 216 ? i : 0;
                out.write(c / 36 * 51);
                out.write(c / 6 % 6 * 51);
                out.write(c % 6 * 51);
            }
            if (repeat >= 0) {
                // NETSCAPE2.0 application extension: a 3-byte sub-block with id 1, then the loop
                // count. It is written only when setRepeat gave 0 or more.
                out.write(new byte[]{0x21, (byte) 0xFF, 11});
                out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                out.write(new byte[]{3, 1});
                writeShort(repeat);
                out.write(0);
            }
        }
        // Image descriptor: left 0, top 0, this frame's size, and flags 0, meaning no local colour
        // table and no interlace.
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(w);
        writeShort(h);
        out.write(0);
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Rounds each channel to the nearest of six levels with (v+25)/51 and packs them as a
            // cube index. For example, 0xFF8040 gives levels 5,3,1, which is 5*36+3*6+1 = 199.
            // Alpha is ignored.
            pixels[i] = ((p >> 16 & 0xFF) + 25) / 51 * 36 + ((p >> 8 & 0xFF) + 25) / 51 * 6 + ((p & 0xFF) + 25) / 51;
        }
        // LZW minimum code size 8, so codes start at 9 bits, with clear as 256 and end as 257.
        out.write(8);
        lzw(pixels);
        // A zero-length sub-block ends the image data.
        out.write(0);
    }

    public void finish() throws IOException {
        // GIF trailer byte.
        out.write(0x3B);
        out.flush();
    }

    private void lzw(int[] pixels) throws IOException {
        final int clear = 256, end = 257;
        Map<Integer, Integer> table = new HashMap<Integer, Integer>();
        int next = 258, size = 9;
        writeCode(clear, size);
        int prefix = pixels[0];
        for (int i = 1; i < pixels.length; i++) {
            // The key packs the current string's code (up to 12 bits) with the next pixel (8
            // bits), so the table maps a string plus one pixel to its code.
            int key = prefix << 8 | pixels[i];
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, size);
            if (next < 4096) {
                table.put(key, next++);
                // The width grows once the code just added equals 2 to the power of size; for
                // example, adding code 512 moves size from 9 to 10.
                if (next - 1 == 1 << size) {
                    size++;
                }
            } else {
                // With all 4096 codes used, a clear code is sent and the table, next code and
                // width return to their start values.
                writeCode(clear, size);
                table.clear();
                next = 258;
                size = 9;
            }
            prefix = pixels[i];
        }
        writeCode(prefix, size);
        // the decoder adds one more entry after the last code, and may widen for the end code
        if (next == 1 << size && size < 12) {
            size++;
        }
        writeCode(end, size);
        // Writes out a partly filled last byte, then the last short sub-block.
        if (bitCount > 0) {
            writeByte(bits);
        }
        if (blockLen > 0) {
            flushBlock();
        }
    }

    private void writeCode(int code, int size) throws IOException {
        // Codes are packed least significant bit first. For example, 9-bit codes 256 then 257 give
        // bytes 0x00 and 0x03, with 2 bits left over.
        bits |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bits);
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockLen++] = (byte) b;
        // A sub-block holds at most 255 bytes and is written with its length prefix as soon as it
        // fills.
        if (blockLen == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        out.write(blockLen);
        out.write(block, 0, blockLen);
        blockLen = 0;
    }

    /**
     * Little-endian 16 bits; for example, 300 is written as 0x2C then 0x01.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write(value >> 8 & 0xFF);
    }
}
