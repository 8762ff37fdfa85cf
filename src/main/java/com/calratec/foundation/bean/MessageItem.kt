/*
 * Holds one message as nullable strings; only state can change after construction, which also
 * alters equality and hashCode.
 */
package com.calratec.foundation.bean

data class MessageItem(
    val appid: String?,
    val body: String?,
    val iconAddr: String?,
    val id: String?,
    val openAddress: String?,
    val openType: String?,
    val openTypeåç: String?,
    val sendTime: String?,
    var state: String?,
    val title: String?,
    val businessParams: String?
)
