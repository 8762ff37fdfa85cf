/*
 * Holds interview request fields in mutable properties, each defaulting to empty or zero, so
 * no-argument construction works.
 */
package com.calratec.foundation.bean

data class ICBCInterviewEntity(
    var assurerNo: String = "",
    var bankCode: String = "",
    var businessType: Long = 0L,
    var esbUrl: String = "",
    var idCard: String = "",
    var orderNo: String = "",
    var regFrom: String = "",
    var userName: String = "",
    var userType: Long = 0L
)
