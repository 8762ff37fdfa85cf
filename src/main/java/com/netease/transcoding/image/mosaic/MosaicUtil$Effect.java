/*
 * Names two effects, MOSAIC and BLUR, with no fields or behaviour.
 */
package com.netease.transcoding.image.mosaic;

public enum MosaicUtil$Effect {
    MOSAIC,
    BLUR
}
