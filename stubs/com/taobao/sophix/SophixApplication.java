// Stand-in for Alibaba Sophix (not served): the patch-loading entry Application, here a plain Application.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
