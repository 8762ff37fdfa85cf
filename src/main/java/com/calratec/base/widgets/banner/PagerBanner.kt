/*
 * A banner view that inflates a horizontal RecyclerView pager and a page indicator row, and can
 * advance pages on a timer. The init block runs initView, which finds both views, sets the
 * horizontal layout manager, and creates the PageSwitcher and the AutoTurnTask. Each AutoTurnTask
 * run asks the PageSwitcher to move one item forward, then reposts itself after turningInterval
 * for as long as autoTurning stays true.
 */
package com.calratec.base.widgets.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.base.R
import com.calratec.base.widgets.banner.adapter.BannerAdapter
import com.calratec.base.widgets.banner.helper.PageSwitcher
import com.calratec.base.widgets.banner.view.CBLoopViewPager
import listener.OnBannerPageChangeListener
import listener.PageScrollListener
import java.lang.ref.WeakReference

class PagerBanner<T>(ctx: Context) : RelativeLayout(ctx) {

    private var items: List<T>? = null
    private var pageIndexes: IntArray? = null

    private var adapter: BannerAdapter<*>? = null
    private var viewPager: CBLoopViewPager? = null

    private var pageTurningPointLayout: LinearLayout? = null

    private var autoTurning = false
    private var turningEnabled = false

    private var pageSwitcher: PageSwitcher? = null
    private var pageScrollListener: PageScrollListener? = null

    /**
     * 页面改变侦听器
     */
    private var pageChangeListener: OnBannerPageChangeListener? = null
    /**
     * Created once in initView; every turn reposts this same instance.
     */
    private var autoTurnTask: AutoTurnTask? = null

    /**
     * Delay in milliseconds that AutoTurnTask passes to postDelayed between turns.
     */
    private var turningInterval: Long = -1

    //是否允许循环
    private var canLoop = true

    private val imageViews = ArrayList<ImageView>()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // With attachToRoot set to true, the returned view is this banner, so the lookups below
        // search only inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true)

        viewPager = view.findViewById<View>(R.id.cbLoopViewPager) as CBLoopViewPager
        pageTurningPointLayout = view.findViewById<View>(R.id.loPageTurningPoint) as LinearLayout
        pageTurningPointLayout?.visibility = GONE //默认不显示

        // Horizontal and not reversed, so pages lie side by side in item order.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewPager?.layoutManager = layoutManager

        pageSwitcher = PageSwitcher()
        autoTurnTask = AutoTurnTask(this)
    }

    /**
     * 获取ViewPager
     */
    fun getLoopViewPager(): RecyclerView? {
        return viewPager
    }

    fun setAdapter(adapter: BaseQuickAdapter<Any, BaseViewHolder>) {
    }


    class AutoTurnTask(convenientBanner: PagerBanner<*>) : Runnable {

        /**
         * Held weakly so a pending post does not keep the banner alive.
         */
        private val bannerRef: WeakReference<PagerBanner<*>> = WeakReference(convenientBanner)

        override fun run() {
            val convenientBanner = bannerRef.get()

            // If any of these checks fails, nothing is reposted and automatic turning stops.
            if (convenientBanner != null && convenientBanner.viewPager != null && convenientBanner.autoTurning) {
                // If the current item is 3, this gives 4. If pageSwitcher is null, the result is
                // null and no switch happens.
                val currentItem = convenientBanner.pageSwitcher?.currentItem?.plus(1)
                currentItem?.let {
                    convenientBanner.pageSwitcher?.run {
                        setCurrentItem(it, true)
                    }
                }
                // Reposting the same task is what keeps the automatic turning going.
                convenientBanner.postDelayed(convenientBanner.autoTurnTask, convenientBanner.turningInterval)
            }
        }
    }

}
