/*
 * Supplies a process-wide dictionary backed by the cncity.txt asset, created once with
 * double-checked locking on the volatile field; the context from the first call is the one kept,
 * and later contexts are ignored.
 */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.tinypinyin.android.asset.lexicons.AndroidAssetDict;

public final class b_2 extends AndroidAssetDict {
  static volatile b_2 c;

  public b_2(Context context) {
    super(context);
  }

  public static b_2 getInstance(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context == null");
    }
    if (c == null) {
      synchronized (b_2.class) {
        if (c == null) {
          c = new b_2(context);
        }
      }
    }
    return c;
  }

  // 词库在 assets 中的文件名
  @Override protected String a() {
    return "cncity.txt";
  }
}
