/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, which asks for
 * pages by their position.
 */
package com.calratec.user.ui.repay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 自定义viewpager适配器
 */
class FragmentListPagerAdapter : FragmentPagerAdapter {
    private var fragmentList: List<Fragment>

    constructor(fm: FragmentManager, list: List<Fragment>) : super(fm) {
        fragmentList = list
    }

    private var fragmentManager: FragmentManager? = null

    override fun getItem(position: Int): Fragment {
        // Positions run from 0 to getCount minus one, and any other index throws.
        return fragmentList.get(position)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
