// Stand-in for Tencent Bugly Beta (not served): Tinker patching is off; installTinker loads nothing.
package com.tencent.bugly.beta;

public class Beta {

    public static void installTinker(Object applicationLike) {
    }
}
