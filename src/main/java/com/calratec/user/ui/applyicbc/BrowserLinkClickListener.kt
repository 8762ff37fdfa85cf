/*
 * Shared, stateless click handler that reports the click to VdsAgent and routes to the browser
 * activity with the fixed ICBC_LINK_URL from ApiUrls.
 */
package com.calratec.user.ui.applyicbc

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.calratec.base.http.ApiUrls
import com.calratec.foundation.router.RouterUtils

object BrowserLinkClickListener : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        RouterUtils.route2BrowserActivity(ApiUrls.ICBC_LINK_URL)
    }
}
