/*
 * One page of message items plus paging info; every field is nullable.
 */
package com.calratec.foundation.bean

data class MessageCenterBean(
    val hasNext: Boolean?,
    val list: List<MessageItem?>?,
    val pageNumber: Int?,
    val pageSize: Int?,
    val totalCount: Int?
)
