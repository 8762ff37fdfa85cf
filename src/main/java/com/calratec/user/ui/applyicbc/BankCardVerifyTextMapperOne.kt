/*
 * Maps each CharSequence in an RxJava chain to a String using toString().
 */
package com.calratec.user.ui.applyicbc

import io.reactivex.functions.Function

object BankCardVerifyTextMapperOne : Function<CharSequence, String> {
    override fun apply(it: CharSequence): String {
        return it.toString()
    }
}
