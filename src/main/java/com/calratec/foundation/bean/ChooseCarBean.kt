/*
 * Holds one vehicle's identifiers and make and model details; every field is nullable, so absent
 * values stay null.
 */
package com.calratec.foundation.bean

data class ChooseCarBean(
    val ein: String?,
    val licenseNo: String?,
    val makeCode: String?,
    val makeId: Int?,
    val makeName: String?,
    val modelCode: String?,
    val modelId: Int?,
    val modelName: String?,
    val orderId: Int?,
    val orderNo: String?,
    val vin: String?,
    val finOrderNo: String?
)
