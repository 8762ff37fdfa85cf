/*
 * Click handler for a followed item that opens its car detail screen with the item's id, model
 * code and capital code, but does nothing when the item is second-hand.
 */
package com.calratec.user.ui

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.calratec.foundation.bean.MyConsultBean
import com.calratec.foundation.router.RouterUtils

internal class FocusItemClickListener(private val focus: MyConsultBean.Focus) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Second-hand items get no navigation; the click is still reported to VdsAgent first.
        if (!focus.isSecondHand) {
            RouterUtils.route2CarDetailActivity(focus.id.toString(), focus.modelCode, focus.capitalCode, "1")
        }
    }
}
