/*
 * Copies a log stream to an output stream in 8 KB chunks. The constructor keeps neither key nor
 * IV, so parse writes the bytes unchanged.
 */
package com.calratec.base.tracker;

import com.calratec.base.crash.CrashReporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读取本地 Logan 日志。Logan（stubs 中的替身）写入的是明文行，没有要解密的内容，
 * 所以 parse 原样复制；密钥与 IV 只为保持调用方式。
 */
public class LogDecryptor {

    public LogDecryptor(byte[] key16, byte[] iv16) {
    }

    /** 把日志复制到 out，并关闭 in。 */
    public void parse(InputStream in, OutputStream out) {
        // Try-with-resources closes in on every path, while out stays open for the caller. A read
        // or write IOException ends the copy early and goes to CrashReporter.
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            CrashReporter.post(e);
        }
    }
}
