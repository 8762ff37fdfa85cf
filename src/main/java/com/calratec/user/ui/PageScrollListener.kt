/*
 * Stores each scrolled-to banner page position in a shared atomic reference, where code holding
 * the same reference can read it.
 */
package com.calratec.user.ui

import com.calratec.user.widget.BannerView

import java.util.concurrent.atomic.AtomicReference

internal class PageScrollListener(private val pageIndex: AtomicReference<Int?>) : BannerView.OnPageScrollListener {

    override fun onPageScrolled(position: Int) {
        pageIndex.set(position)
    }

}
