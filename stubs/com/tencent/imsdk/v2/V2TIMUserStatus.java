// Stand-in for Tencent IM v2 (not served): online status of a user (no fields read by callers).
package com.tencent.imsdk.v2;

public class V2TIMUserStatus {
}
