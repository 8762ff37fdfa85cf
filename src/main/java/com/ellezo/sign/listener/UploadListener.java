package com.ellezo.sign.listener;

/**
 * The same callback as com.ellezo.sign.callback.UploadListener, under the name the screens import.
 */
public interface UploadListener extends com.ellezo.sign.callback.UploadListener {
}
