/*
 * Stateless RxJava Function that converts each incoming CharSequence into its String form.
 */
package com.calratec.user.ui.applyicbc

import io.reactivex.functions.Function

/**
 * CharSequence转String
 */
object CharSequenceToStringFour : Function<CharSequence, String> {
    override fun apply(charSequence: CharSequence): String {
        return charSequence.toString()
    }
}
