/*
 * Rotates a camera frame stored as semi-planar YUV420 by 90, 180 or 270 degrees; the layout is a
 * full-size Y plane followed by one plane of interleaved chroma byte pairs at half resolution, as
 * in NV21. rotate picks the routine by angle. Each routine fills a new array of width*height*3/2
 * bytes, first the Y plane pixel by pixel and then the chroma plane pair by pair, keeping the byte
 * order inside each pair. For 90 and 270 the result is imageHeight wide and imageWidth tall.
 */
package com.calratec.base.utils;

/**
 * 旋转相机获取的数据
 **/
public class YuvRotation {

    /**
     * Any angle other than 90, 180 or 270, including 0 and negative values, returns the input
     * array itself rather than a copy.
     */
    public static byte[] rotate(final byte[] data, int imageWidth, int imageHeight, int orientation) {

        byte[] yuv = data;
        switch (orientation) {
            case 90:
                yuv = rotateYUV420Degree90(data, imageWidth, imageHeight);
                break;
            case 180:
                yuv = rotateYUV420Degree180(data, imageWidth, imageHeight);
                break;
            case 270:
                yuv = rotateYUV420Degree270(data, imageWidth, imageHeight);
                break;
        }

        return yuv;
    }

    /**
     * Rotate the YUV420 nv21 array by 90 degrees
     */
    public static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];

        int i = 0;
        int count = 0;
        for (int j = 0; j < imageWidth; j++) {
            // Reads column j from the bottom row to the top, so output row j is input column j
            // turned clockwise; with a 4x2 image the first output row is data[4], data[0].
            for (int k = imageHeight - 1; k >= 0; k--) {
                yuv[count++] = data[k * imageWidth + j];
            }
        }

        // Chroma is written backwards from the last byte, column pairs right to left and rows top
        // to bottom; read forwards, this lays out each pair bottom to top with its two bytes in
        // input order, and the pairs line up only when width and height are even.
        i = imageWidth * imageHeight * 3 / 2 - 1;
        for (int j = imageWidth - 1; j > 0; j = j - 2) {
            for (int k = 0; k < imageHeight / 2; k++) {
                yuv[i--] = data[imageWidth * imageHeight + k * imageWidth + j];
                yuv[i--] = data[imageWidth * imageHeight + k * imageWidth + (j - 1)];
            }
        }
        return yuv;
    }

    public static byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int i = 0;
        int count = 0;

        for (i = 0; i < imageWidth * imageHeight; i++) {
            yuv[count] = data[imageWidth * imageHeight - i - 1];
            count++;
        }

        // Walks the chroma pairs from last to first but copies each as (i-1, i), so the order of
        // pairs is reversed while the two bytes inside a pair keep their order.
        for (i = imageWidth * imageHeight * 3 / 2 - 1; i >= imageWidth * imageHeight; i -= 2) {
            yuv[count] = data[i - 1];
            count++;
            yuv[count] = data[i];
            count++;
        }
        return yuv;
    }

    /**
     * Rotate the YUV420 array by 270 degrees
     */
    public static byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        // Output row 0 is the rightmost input column read top to bottom, which is a
        // counter-clockwise quarter turn.
        for (int j = imageWidth - 1; j >= 0; j--) {
            int offset = 0;
            for (int k = 0; k < imageHeight; k++) {
                yuv[i] = data[offset + j];
                i++;
                offset += imageWidth;
            }
        }
        // Rotate the U and V color components
        i = imageWidth * imageHeight;
        for (int j = imageWidth - 1; j > 0; j -= 2) {
            // offset moves down one chroma row per step; a chroma row is imageWidth bytes because
            // it holds width/2 pairs.
            int offset = imageWidth * imageHeight;
            for (int k = 0; k < imageHeight / 2; k++) {
                yuv[i] = data[offset + (j - 1)];
                i++;
                yuv[i] = data[offset + j];
                i++;
                offset += imageWidth;
            }
        }
        return yuv;
    }
}
