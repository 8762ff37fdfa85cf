/*
 * q and v must be supplied and stay mutable; c and u default to fixed strings.
 */
package com.calratec.foundation.bean

data class HttpRequestBody(
    var q: String,
    val c: String = "601",
    var v: String,
    val u: String = "100"
)
