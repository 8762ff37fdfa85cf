// Stand-in for Tencent IM v2 (not served): profile of the logged-in user (no fields read by callers).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
}
