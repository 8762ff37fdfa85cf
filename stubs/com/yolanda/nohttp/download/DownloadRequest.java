// Stand-in for NoHttp (not served): a file to fetch into a folder under a name; may resume a partial file or replace an old one.
package com.yolanda.nohttp.download;

public class DownloadRequest {

    private final String url;
    private final String fileDir;
    private final String fileName;
    private final boolean range;
    private final boolean deleteOld;
    private volatile boolean canceled;
    private volatile okhttp3.Call call;

    public DownloadRequest(String url, String fileDir, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.range = isRange;
        this.deleteOld = isDeleteOld;
    }

    String url() {
        return url;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    boolean isRange() {
        return range;
    }

    boolean isDeleteOld() {
        return deleteOld;
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    boolean isCanceled() {
        return canceled;
    }

    void attach(okhttp3.Call running) {
        call = running;
    }
}
