/*
 * Pages a fixed list of prebuilt views. For each page the pager asks for, the view itself is added
 * to the container and used as the page key, and it is removed again when the page is dropped.
 * Titles come from a second list by the same index, so that list needs at least as many entries as
 * the view list.
 */
package com.ellezo.sign.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页卡适配器：每页一个视图，标题给 TabLayout
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> mViewList;
    private final List<String> mTitleList;

    public ViewPagerAdapter(List<View> mViewList, List<String> mTitleList) {
        this.mViewList = mViewList;
        this.mTitleList = mTitleList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
