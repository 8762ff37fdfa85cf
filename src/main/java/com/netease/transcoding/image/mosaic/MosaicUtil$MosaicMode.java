/*
 * Names two modes, MOSAIC and ERASER, with no fields or behaviour.
 */
package com.netease.transcoding.image.mosaic;

public enum MosaicUtil$MosaicMode {
    MOSAIC,
    ERASER
}
