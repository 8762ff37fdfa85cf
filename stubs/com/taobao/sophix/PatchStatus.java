// Stand-in for Alibaba Sophix (not served): the status codes the app compares against (values as documented).
package com.taobao.sophix;

public final class PatchStatus {

    public static final int CODE_LOAD_SUCCESS = 1;
    public static final int CODE_LOAD_RELAUNCH = 12;

    private PatchStatus() {
    }
}
