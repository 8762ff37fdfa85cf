/*
 * Click handler that, at tap time, reads the shared message list and index from atomic references
 * and passes the selected message with a fixed text to the fragment.
 */
package com.calratec.user.ui

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.calratec.foundation.bean.OwnerService

import java.util.concurrent.atomic.AtomicReference

internal class OwnerServiceMessageClickListener(
        private val index: AtomicReference<Int?>,
        private val fragment: HomeUserFragment,
        private val list: AtomicReference<List<OwnerService.CarServiceItemList.MassageList>?>,
        private val text: String)
    : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Both references must be non-null and the index within the list when clicked; values are
        // read now, not at construction, so later updates are seen.
        fragment.handleOwnerServiceMessageClick(list.get()!![index.get()!!], text)
    }
}
