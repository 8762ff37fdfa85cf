/*
 * An RxJava Function that turns any CharSequence into its String.
 */
package com.calratec.user.ui.verification

import io.reactivex.functions.Function

internal object CharSequenceToStringMapper:Function<CharSequence, String> {
    override fun apply(it: CharSequence)= it.toString()
}
